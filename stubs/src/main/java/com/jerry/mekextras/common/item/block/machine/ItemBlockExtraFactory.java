// Stand-in for Mekanism Extras' factory block item.
package com.jerry.mekextras.common.item.block.machine;

import com.jerry.mekextras.common.block.prefab.BlockExtraFactoryMachine;

import net.minecraft.world.item.BlockItem;

public class ItemBlockExtraFactory extends BlockItem {

    public ItemBlockExtraFactory(BlockExtraFactoryMachine.BlockExtraFactory block, Properties properties) {
        super(block, properties);
    }
}
