/*
 * Mekanism item-to-item factory whose holder is resolved from its block state and whose slots are
 * resized by CompressedSlotCapacity after construction. Operations per tick flow one way: the base
 * count goes into CompressedFactoryUtil.exactOperations to give an exact AbsoluteInteger for
 * displays, and narrowOperations turns that into the int Mekanism processes with.
 */
package icu.kudikan.mekcompressionfactories.common.tile.factory;

import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.mekcompressionfactories.common.inventory.CompressedSlotCapacity;

import mekanism.common.tile.factory.TileEntityItemStackToItemStackFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

public final class TileEntityCompressedItemFactory extends TileEntityItemStackToItemStackFactory
      implements CompressedFactoryUpgradeTarget {

    public TileEntityCompressedItemFactory(BlockPos pos, BlockState state) {
        super(CompressedFactoryUtil.blockHolder(state), pos, state);
        CompressedSlotCapacity.configure(this);
    }

    @Override
    public AbsoluteInteger exactOperationsPerTick() {
        // The explicit super call reads Mekanism's unscaled count; going through this class's
        // getOperationsPerTick would recurse without end.
        return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
    }

    @Override
    public int getOperationsPerTick() {
        return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
    }

    @Override
    public TileEntityCompressedItemFactory compressedFactory() {
        return this;
    }
}
