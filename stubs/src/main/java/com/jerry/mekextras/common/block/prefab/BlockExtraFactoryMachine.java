// Stand-in for Mekanism Extras' factory blocks.
package com.jerry.mekextras.common.block.prefab;

import com.jerry.mekextras.common.content.blocktype.ExtraFactory;

import mekanism.common.block.prefab.BlockTile;
import mekanism.common.content.blocktype.BlockTypeTile;

public class BlockExtraFactoryMachine extends BlockTile {

    public BlockExtraFactoryMachine(BlockTypeTile<?> type) {
        super(type);
    }

    public static class BlockExtraFactory extends BlockExtraFactoryMachine {

        public BlockExtraFactory(ExtraFactory<?> type) {
            super(type);
        }
    }
}
