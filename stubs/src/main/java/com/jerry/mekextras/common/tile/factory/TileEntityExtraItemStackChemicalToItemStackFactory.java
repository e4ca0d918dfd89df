// Stand-in for Mekanism Extras' item and chemical to item factory tile.
package com.jerry.mekextras.common.tile.factory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityExtraItemStackChemicalToItemStackFactory extends TileEntityExtraFactory<Object> {

    public TileEntityExtraItemStackChemicalToItemStackFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
    }
}
