// Stand-in for Mekanism's item and chemical to item factory tile.
package mekanism.common.tile.factory;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No chemical tank or extra slot here, unlike Mekanism.
 */
public class TileEntityItemStackChemicalToItemStackFactory extends TileEntityFactory<Object> {

    public TileEntityItemStackChemicalToItemStackFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state, List.of(), Set.of());
    }
}
