/*
 * Decides whether a block is one of this mod's compressed factories and converts Mekanism's int
 * operation counts into compressed counts. ratioOrNull resolves a block's ratio from its registry
 * path once and caches it per block. exactOperations, narrowOperations and scaleOperations build
 * on it: they go from the exact AbsoluteInteger count to the int multiplier Mekanism uses, and the
 * narrowing step takes the machine's energy per operation into account.
 */
package icu.kudikan.mekcompressionfactories.common.factory;

import icu.kudikan.mekcompressionfactories.MekCompression;
import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.capacity.CompressedFactoryCapacity;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;
import icu.kudikan.parallelapi.ParallelNumbers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

/** Resolves ratio, Holder<Block>, and exact operations per tick for compressed factories. */
public final class CompressedFactoryUtil {

    /**
     * Keyed by Block, so each block's path is parsed once; ConcurrentHashMap lets several threads
     * share it.
     */
    private static final Map<Block, CompressionRatio> RATIO_CACHE = new ConcurrentHashMap<>();
    /**
     * Marks blocks resolved as not compressed, since ConcurrentHashMap rejects null values; any
     * cached X1 therefore reads back as null.
     */
    private static final CompressionRatio NOT_OURS = CompressionRatio.X1;

    private CompressedFactoryUtil() {}

    public static Holder<Block> blockHolder(BlockState state) {
        return state.getBlock().builtInRegistryHolder();
    }

    public static CompressionRatio ratioOrNull(BlockState state) {
        Block block = state.getBlock();
        CompressionRatio cached = RATIO_CACHE.get(block);
        if(cached != null) return cached == NOT_OURS ? null : cached;
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        CompressionRatio resolved = null;
        // Only ids in this mod's namespace are parsed; fromBlockPath may still return null, and
        // that outcome is cached too.
        if(key != null && MekCompression.MOD_ID.equals(key.getNamespace())) {
            resolved = CompressionRatio.fromBlockPath(key.getPath());
        }
        RATIO_CACHE.put(block, resolved == null ? NOT_OURS : resolved);
        return resolved;
    }

    public static AbsoluteInteger exactOperations(BlockEntity machine, int operations, BlockState state) {
        CompressionRatio ratio = ratioOrNull(state);
        // Blocks that are not compressed pass the count through clamped at zero, e.g. -2 becomes
        // 0; compressed ones scale from at least one operation.
        if(ratio == null) return ParallelNumbers.valueOf(Math.max(0, operations));
        return CompressedFactoryCapacity.operationsPerTick(machine, Math.max(1, operations), ratio);
    }

    /**
     * Returns the operations per tick that Mekanism code uses as its int multiplier,
     * narrowed from the exact value with the machine's energy cost per operation.
     */
    public static int narrowOperations(BlockEntity machine, AbsoluteInteger exact) {
        // Energy cost comes from the exact energy interface first, then from a plain Mekanism
        // factory's container, and stays 0 for a null or other machine; negative values are
        // clamped to 0.
        long energyPerOperation = 0L;
        if(machine instanceof IExactFactoryEnergyAccess exactAccess && exactAccess.exactFactoryEnergy() != null) {
            energyPerOperation = Math.max(0L, exactAccess.exactFactoryEnergy().getEnergyPerTick());
        } else if(machine instanceof TileEntityFactory<?> factory && factory.getEnergyContainer() != null) {
            energyPerOperation = Math.max(0L, factory.getEnergyContainer().getEnergyPerTick());
        }
        return CompressedFactoryCapacity.operationsPerTickInt(exact, energyPerOperation);
    }

    public static int scaleOperations(BlockEntity machine, int operations, BlockState state) {
        CompressionRatio ratio = ratioOrNull(state);
        // Non-compressed blocks return operations unchanged, without the clamping that
        // exactOperations applies.
        if(ratio == null) return operations;
        return narrowOperations(machine, exactOperations(machine, operations, state));
    }

    /** Scales operations when no machine instance is at hand. */
    public static int scaleOperations(int operations, BlockState state) {
        // A null machine gives an energy cost of 0 in narrowOperations.
        return scaleOperations(null, operations, state);
    }
}
