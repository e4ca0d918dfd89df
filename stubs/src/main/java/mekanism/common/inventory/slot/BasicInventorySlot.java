// Stand-in for Mekanism's BasicInventorySlot: one stack, up to a normal stack of 64.
package mekanism.common.inventory.slot;

import mekanism.api.IContentsListener;
import mekanism.api.inventory.IInventorySlot;

import net.minecraft.world.item.ItemStack;

public class BasicInventorySlot implements IInventorySlot {
    private final IContentsListener listener;
    private ItemStack current = ItemStack.EMPTY;

    public BasicInventorySlot(IContentsListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemStack getStack() {
        return current;
    }

    @Override
    public void setStack(ItemStack stack) {
        current = stack;
        listener.onContentsChanged();
    }

    @Override
    public int getLimit(ItemStack stack) {
        // Always 64 here; Mekanism also caps it at the stack's own maximum.
        return 64;
    }
}
