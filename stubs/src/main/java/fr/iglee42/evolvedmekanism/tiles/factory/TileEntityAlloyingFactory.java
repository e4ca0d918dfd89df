// Stand-in for Evolved Mekanism's alloying factory tile.
package fr.iglee42.evolvedmekanism.tiles.factory;

import java.util.List;
import java.util.Set;

import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityAlloyingFactory extends TileEntityFactory<Object> {

    public TileEntityAlloyingFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state, List.of(), Set.of());
    }
}
