package icu.kudikan.mekcompressionfactories.common.factory;

import icu.kudikan.compressionupgradekit.api.CompressionUpgradeTarget;
import icu.kudikan.parallelapi.SharedParallelismConsumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

/**
 * Factory block entities implement this so the ratio-aware upgrade kit can swap the
 * machine to the next grade on the same compression ratio.
 */
public interface CompressedFactoryUpgradeTarget extends CompressionUpgradeTarget, SharedParallelismConsumer {

    AbsoluteInteger exactOperationsPerTick();

    /**
     * Must return the block entity that is upgraded in place, since both defaults hand it to the
     * handler.
     */
    BlockEntity compressedFactory();

    /**
     * Both defaults delegate, so the grade and ratio rules live only in
     * CompressedFactoryUpgradeHandler.
     */
    @Override
    default boolean acceptsCompressionUpgrade(ItemStack stack) {
        return CompressedFactoryUpgradeHandler.accepts(compressedFactory(), stack);
    }

    @Override
    default boolean installCompressionUpgrade(ItemStack stack) {
        return CompressedFactoryUpgradeHandler.install(compressedFactory(), stack);
    }
}
