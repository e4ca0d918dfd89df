package icu.kudikan.mekcompressionfactories.common.capacity;

import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.parallelapi.ParallelNumbers;
import icu.kudikan.parallelapi.ParallelismRegistry;

import java.math.BigInteger;

import net.minecraft.world.level.block.entity.BlockEntity;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

/**
 * Pure factory capacity formulas.
 *
 * <p>Operation counts and slot capacities are kept as exact
 * {@link AbsoluteInteger} values after the external parallelism seam is
 * applied; callers saturate them to {@code Integer.MAX_VALUE} only at their
 * own API boundary. {@link #validateTable} checks that this exact channel is
 * actually needed.
 */
public final class CompressedFactoryCapacity {

    public static final long BASE_ITEM_SLOT_CAPACITY = 64L;
    public static final long FLUID_PER_LANE = 16_000L;

    /**
     * The largest external multiplier the startup checks assume. It is written
     * as a string because the value exceeds {@code long}.
     */
    public static final BigInteger MAX_EXTERNAL_MULTIPLIER =
            new BigInteger("13734735281170049938631396357124");

    private CompressedFactoryCapacity() {
    }

    /**
     * Checks, in exact arithmetic, that the top compression ratio under the
     * declared maximum external multiplier exceeds both 32-bit and 64-bit
     * storage, and that two stacked multipliers push even the lowest ratio
     * past {@code long} for a fluid lane. Startup fails if the ratio table or
     * the multiplier change so that this no longer holds.
     */
    public static void validateTable() {
        BigInteger topRatio = BigInteger.valueOf(CompressionRatio.maxValue());
        // The largest declared external multiplier, used as the worst case for every check below.
        BigInteger torch = MAX_EXTERNAL_MULTIPLIER;
        for (CompressionRatio ratio : CompressionRatio.compressedValues()) {
            // Every ratio must be positive. Zero or a negative ratio would make the capacity
            // formulas meaningless.
            if (ratio.value() <= 0L) {
                throw new IllegalStateException("Non-positive compression ratio: " + ratio);
            }
        }
        BigInteger longMax = BigInteger.valueOf(Long.MAX_VALUE);
        BigInteger intMax = BigInteger.valueOf(Integer.MAX_VALUE);
        BigInteger itemLane = BigInteger.valueOf(BASE_ITEM_SLOT_CAPACITY)
                .multiply(topRatio)
                .multiply(torch);
        // Exceeding long implies exceeding int. Both are checked so the message covers the item
        // lane.
        if (itemLane.compareTo(intMax) <= 0 || itemLane.compareTo(longMax) <= 0) {
            throw new IllegalStateException(
                    "A pigmy-accelerated item lane must exceed int and long, but was "
                            + itemLane + ". Re-derive the capacity model before shipping.");
        }
        BigInteger fluidLane = BigInteger.valueOf(FLUID_PER_LANE)
                .multiply(topRatio)
                .multiply(torch);
        if (fluidLane.compareTo(longMax) <= 0) {
            throw new IllegalStateException(
                    "A torch-accelerated fluid lane at the top ratio must exceed long, but was "
                            + fluidLane + ". Either the ratio table shrank or the external multiplier"
                            + " changed; re-derive the capacity model before shipping.");
        }
        // Additive stacking of two multipliers, T + T - 1. For example, T = 3 gives 5, not 9.
        BigInteger twoTorches = torch.add(torch).subtract(BigInteger.ONE);
        // Uses the first base ratio, X2. For example, 16000 * 2 * 5 = 160000 when T = 3.
        BigInteger smallestFluidLane = BigInteger.valueOf(FLUID_PER_LANE)
                .multiply(BigInteger.valueOf(CompressionRatio.baseCompressedValues().get(0).value()))
                .multiply(twoTorches);
        if (smallestFluidLane.compareTo(longMax) <= 0) {
            throw new IllegalStateException(
                    "Two additively stacked torches must push even the lowest ratio past long for a"
                            + " fluid lane, but " + smallestFluidLane + " fits. Re-derive the capacity model.");
        }
    }

    public static AbsoluteInteger operationsPerTick(BlockEntity machine, int physicalLanes, CompressionRatio ratio) {
        // Lanes below one count as one, so zero or negative input still yields the ratio. For
        // example, 9 lanes at X8 give 72 before the seam.
        AbsoluteInteger base = ParallelNumbers.multiply(
                ParallelNumbers.valueOf(Math.max(1, physicalLanes)),
                ratio.value());
        return ParallelismRegistry.apply(machine, base);
    }

    public static AbsoluteInteger itemSlotCapacity(CompressionRatio ratio, BlockEntity machine) {
        // For example, X2048 gives 64 * 2048 = 131072 before the seam is applied.
        AbsoluteInteger base = ParallelNumbers.multiply(
                ParallelNumbers.valueOf(BASE_ITEM_SLOT_CAPACITY),
                ratio.value());
        return ParallelismRegistry.apply(machine, base);
    }

    /**
     * Returns the requested capacity, or the stored amount when the request
     * would drop below it, so a capacity shrink never discards stored contents.
     */
    public static AbsoluteInteger shrinkSafe(AbsoluteInteger requested, long stored) {
        // A negative stored amount is treated as zero.
        AbsoluteInteger storedExact = ParallelNumbers.valueOf(Math.max(0L, stored));
        return requested.compareTo(storedExact) >= 0 ? requested.copy() : storedExact;
    }

    /**
     * Int view of an exact operation count, saturating at
     * {@code Integer.MAX_VALUE} instead of failing.
     */
    public static int operationsPerTickInt(AbsoluteInteger exact) {
        return ParallelNumbers.toIntSaturated(exact);
    }

    /**
     * Saturated int view of an exact operation count, further bounded so that
     * the operation count times {@code energyPerOperation} stays within
     * {@code Long.MAX_VALUE}.
     */
    public static int operationsPerTickInt(AbsoluteInteger exact, long energyPerOperation) {
        int operations = operationsPerTickInt(exact);
        // A zero operation count or a non-positive energy cost needs no bound.
        if (operations <= 0 || energyPerOperation <= 0L) {
            return operations;
        }
        // For example, a cost of 10^12 allows 9223372 operations, far below the saturated
        // 2147483647.
        long safeOperations = Long.MAX_VALUE / energyPerOperation;
        if (safeOperations >= operations) {
            return operations;
        }
        // Here safeOperations is below an int value, so the cast cannot overflow.
        return safeOperations <= 0L ? 0 : (int) safeOperations;
    }
}
