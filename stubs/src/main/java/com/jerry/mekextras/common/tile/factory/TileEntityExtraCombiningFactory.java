// Stand-in for Mekanism Extras' combining factory tile.
package com.jerry.mekextras.common.tile.factory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityExtraCombiningFactory extends TileEntityExtraFactory<Object> {

    public TileEntityExtraCombiningFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
    }
}
