/*
 * Gives every Mekanism BasicInventorySlot an optional exact capacity that can raise the value
 * getLimit returns. The capacity is stored only through the setters, and only when it exceeds
 * CompressedSlotCapacity.BASE_ITEM_SLOT_CAPACITY. While the field stays null, getLimit runs
 * unchanged and the int getter reports the base size. Int reads go through
 * ParallelNumbers.toIntSaturated.
 */
package icu.kudikan.mekcompressionfactories.mixin;

import icu.kudikan.mekcompressionfactories.common.capacity.CompressedFactoryCapacity;
import icu.kudikan.mekcompressionfactories.common.inventory.CompressedSlotCapacity;
import icu.kudikan.mekcompressionfactories.common.inventory.ICompressedSlotCapacity;
import icu.kudikan.parallelapi.ParallelNumbers;

import mekanism.common.inventory.slot.BasicInventorySlot;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

@Mixin(value = BasicInventorySlot.class, remap = false)
public abstract class BasicInventorySlotCapacityMixin implements ICompressedSlotCapacity {

    /**
     * Null until a capacity above the base is set; null means the slot keeps Mekanism's own limit.
     */
    @Unique
    private AbsoluteInteger mekcompressionfactories$exactSlotCapacity;

    /**
     * Runs before Mekanism's getLimit. Returning without setting a value lets the original method
     * run. The stack argument is not consulted, so an expanded limit applies to every item alike.
     */
    @Inject(method = "getLimit", at = @At("HEAD"), cancellable = true)
    private void mekcompressionfactories$useExpandedLimit(ItemStack stack, CallbackInfoReturnable<Integer> callback) {
        AbsoluteInteger exact = mekcompressionfactories$exactSlotCapacity;
        if (exact == null) {
            return;
        }
        // Only replace the slot limit when the expanded capacity exceeds a normal stack
        int saturated = ParallelNumbers.toIntSaturated(exact);
        if (saturated > CompressedSlotCapacity.BASE_ITEM_SLOT_CAPACITY) callback.setReturnValue(saturated);
    }

    @Override
    public AbsoluteInteger mekcompressionfactories$getExactSlotCapacity() {
        AbsoluteInteger exact = mekcompressionfactories$exactSlotCapacity;
        // Null when no expanded capacity has been set.
        return exact == null ? null : exact.copy();
    }

    @Override
    public void mekcompressionfactories$setExactSlotCapacity(AbsoluteInteger capacity, long stored) {
        if (capacity == null) return;
        AbsoluteInteger base = ParallelNumbers.valueOf(CompressedSlotCapacity.BASE_ITEM_SLOT_CAPACITY);
        // Values at or below the base are dropped, not stored, so an earlier expanded capacity
        // stays in place, and the field never holds a value that getLimit would skip anyway.
        if (capacity.compareTo(base) <= 0) return;
        // The current stored count goes to CompressedFactoryCapacity.shrinkSafe together with the
        // requested capacity, and its result becomes the new exact capacity.
        mekcompressionfactories$exactSlotCapacity = CompressedFactoryCapacity.shrinkSafe(capacity, stored);
    }

    @Override
    public int mekcompressionfactories$getItemSlotCapacity() {
        AbsoluteInteger exact = mekcompressionfactories$exactSlotCapacity;
        // With no expanded capacity this reports the base size, not whatever Mekanism's getLimit
        // would return.
        return exact == null ? CompressedSlotCapacity.BASE_ITEM_SLOT_CAPACITY : ParallelNumbers.toIntSaturated(exact);
    }

    @Override
    @Deprecated
    public void mekcompressionfactories$setItemSlotCapacity(int capacity) {
        // Delegates with a stored count of zero, so the same base check and shrinkSafe step apply
        // as in the exact setter.
        mekcompressionfactories$setExactSlotCapacity(ParallelNumbers.valueOf(capacity), 0L);
    }
}
