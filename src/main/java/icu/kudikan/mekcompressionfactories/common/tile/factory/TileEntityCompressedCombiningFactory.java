/*
 * Mekanism combining factory set up the same way as the other compressed factories. The block
 * holder comes from the block state, and slot capacity is configured after the base constructor.
 * getOperationsPerTick is rebuilt from the exact AbsoluteInteger that
 * CompressedFactoryUtil.exactOperations derives from the base count, then narrowed to an int for
 * Mekanism's own use.
 */
package icu.kudikan.mekcompressionfactories.common.tile.factory;

import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.mekcompressionfactories.common.inventory.CompressedSlotCapacity;

import mekanism.common.tile.factory.TileEntityCombiningFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

public final class TileEntityCompressedCombiningFactory extends TileEntityCombiningFactory
      implements CompressedFactoryUpgradeTarget {

    public TileEntityCompressedCombiningFactory(BlockPos pos, BlockState state) {
        super(CompressedFactoryUtil.blockHolder(state), pos, state);
        CompressedSlotCapacity.configure(this);
    }

    @Override
    public AbsoluteInteger exactOperationsPerTick() {
        // Uses super.getOperationsPerTick so the base value is scaled once; the override below
        // would loop back into this method.
        return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
    }

    @Override
    public int getOperationsPerTick() {
        return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
    }

    @Override
    public TileEntityCompressedCombiningFactory compressedFactory() {
        return this;
    }
}
