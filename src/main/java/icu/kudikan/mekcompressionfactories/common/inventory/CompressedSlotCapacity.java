/*
 * Expands item slots of compressed machines beyond Mekanism's 64-item limit. configure reads the
 * machine's ratio from its blockstate, asks the capacity code for the exact slot size, and hands
 * it to each slot that implements ICompressedSlotCapacity. exactItemSlotCapacity computes the
 * plain 64 × ratio value from a blockstate alone.
 */
package icu.kudikan.mekcompressionfactories.common.inventory;

import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.capacity.CompressedFactoryCapacity;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.parallelapi.ParallelNumbers;

import mekanism.api.inventory.IInventorySlot;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.world.level.block.state.BlockState;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

/** Widens inventory slots of compressed machines to their exact compressed capacity. */
public final class CompressedSlotCapacity {

    /** Mekanism's default item slot capacity. */
    public static final int BASE_ITEM_SLOT_CAPACITY = 64;

    private CompressedSlotCapacity() {}

    public static void configure(TileEntityMekanism machine) {
        CompressionRatio ratio = CompressedFactoryUtil.ratioOrNull(machine.getBlockState());
        if(ratio == null) return;
        AbsoluteInteger capacity = CompressedFactoryCapacity.itemSlotCapacity(ratio, machine);
        // Capacities of 64 or less leave the slots untouched.
        if(capacity.compareTo(ParallelNumbers.valueOf(BASE_ITEM_SLOT_CAPACITY)) <= 0) return;
        // Slots are fetched with a null side; each matching slot gets its own copy() of the
        // capacity plus its current count, e.g. 30 if 30 items are stored.
        for(IInventorySlot slot : machine.getInventorySlots(null)) {
            if(slot instanceof ICompressedSlotCapacity capacitySlot) {
                long stored = slot.getStack().getCount();
                capacitySlot.mekcompressionfactories$setExactSlotCapacity(capacity.copy(), stored);
            }
        }
    }

    public static AbsoluteInteger exactItemSlotCapacity(BlockState state) {
        CompressionRatio ratio = CompressedFactoryUtil.ratioOrNull(state);
        if(ratio == null) return null;
        // For a ratio value of 8 this gives 64 × 8 = 512; non-compressed states return null above.
        return ParallelNumbers.multiply(ParallelNumbers.valueOf(BASE_ITEM_SLOT_CAPACITY), ratio.value());
    }
}
