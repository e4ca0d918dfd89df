// Stand-in for Mekanism's factory block item.
package mekanism.common.item.block.machine;

import mekanism.common.block.prefab.BlockFactoryMachine;

import net.minecraft.world.item.BlockItem;

public class ItemBlockFactory extends BlockItem {

    public ItemBlockFactory(BlockFactoryMachine.BlockFactory block, Properties properties) {
        super(block, properties);
    }
}
