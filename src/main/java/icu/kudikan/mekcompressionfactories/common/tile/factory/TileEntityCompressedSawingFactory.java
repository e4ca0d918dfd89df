/*
 * Mekanism sawing factory built on the shared compressed pattern. It takes its block holder from
 * the block state, resizes its slots after the base constructor, and reports operations per tick
 * as the narrowed form of an exact AbsoluteInteger that CompressedFactoryUtil computes from the
 * base count and block state.
 */
package icu.kudikan.mekcompressionfactories.common.tile.factory;

import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.mekcompressionfactories.common.inventory.CompressedSlotCapacity;

import mekanism.common.tile.factory.TileEntitySawingFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

public final class TileEntityCompressedSawingFactory extends TileEntitySawingFactory
      implements CompressedFactoryUpgradeTarget {

    public TileEntityCompressedSawingFactory(BlockPos pos, BlockState state) {
        super(CompressedFactoryUtil.blockHolder(state), pos, state);
        CompressedSlotCapacity.configure(this);
    }

    @Override
    public AbsoluteInteger exactOperationsPerTick() {
        // super is needed here: the overridden getOperationsPerTick calls this method, so using it
        // would recurse.
        return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
    }

    @Override
    public int getOperationsPerTick() {
        return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
    }

    @Override
    public TileEntityCompressedSawingFactory compressedFactory() {
        return this;
    }
}
