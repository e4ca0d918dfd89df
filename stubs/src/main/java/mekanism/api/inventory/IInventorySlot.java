// Stand-in for Mekanism's IInventorySlot.
package mekanism.api.inventory;

import net.minecraft.world.item.ItemStack;

public interface IInventorySlot {

    ItemStack getStack();

    void setStack(ItemStack stack);

    int getLimit(ItemStack stack);
}
