/*
 * Mekanism factory that takes an item plus a chemical and makes an item, with its block holder
 * taken from its own block state and its slots resized by CompressedSlotCapacity once the base
 * constructor has run. The operation count is widened by CompressedFactoryUtil into an
 * AbsoluteInteger and then narrowed back to an int, so Mekanism's processing and the exact GUI
 * readouts start from the same number.
 */
package icu.kudikan.mekcompressionfactories.common.tile.factory;

import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.mekcompressionfactories.common.inventory.CompressedSlotCapacity;

import mekanism.common.tile.factory.TileEntityItemStackChemicalToItemStackFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

public final class TileEntityCompressedChemicalFactory extends TileEntityItemStackChemicalToItemStackFactory
      implements CompressedFactoryUpgradeTarget {

    public TileEntityCompressedChemicalFactory(BlockPos pos, BlockState state) {
        super(CompressedFactoryUtil.blockHolder(state), pos, state);
        CompressedSlotCapacity.configure(this);
    }

    @Override
    public AbsoluteInteger exactOperationsPerTick() {
        // Calls super explicitly to get the unscaled base count; calling the overridden
        // getOperationsPerTick here would recurse.
        return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
    }

    @Override
    public int getOperationsPerTick() {
        return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
    }

    @Override
    public TileEntityCompressedChemicalFactory compressedFactory() {
        return this;
    }
}
