// Stand-in for Mekanism's combining factory tile.
package mekanism.common.tile.factory;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No shared extra input slot here, unlike Mekanism.
 */
public class TileEntityCombiningFactory extends TileEntityFactory<Object> {

    public TileEntityCombiningFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state, List.of(), Set.of());
    }
}
