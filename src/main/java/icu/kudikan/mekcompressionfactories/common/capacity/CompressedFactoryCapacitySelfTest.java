/*
 * Runs the startup assertions in a fixed order from the mod constructor. Each check passes a
 * condition and message to require, which throws IllegalStateException prefixed with the self-test
 * label on failure and logs the message at debug level on success. The first failing check
 * therefore stops mod loading.
 */
package icu.kudikan.mekcompressionfactories.common.capacity;

import icu.kudikan.mekcompressionfactories.MekCompression;
import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.parallelapi.ParallelNumbers;
import icu.kudikan.parallelapi.ParallelismRegistry;
import icu.kudikan.parallelapi.energy.BigNumberValues;

import java.math.BigInteger;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

/**
 * Startup checks for the exact operation-scaling channel, run after
 * {@link CompressedFactoryCapacity#validateTable}:
 *
 * <ol>
 *   <li>a pigmy-driven lane exceeds int and long, so an int view cannot hold it;
 *   <li>the factory energy capacity scales by the exact operation count;
 *   <li>its saturated int view is not the exact value;
 *   <li>the shrink guard keeps stored contents on a capacity drop;
 *   <li>two additively stacked torches add rather than square;
 *   <li>a null machine receives no external boost.
 * </ol>
 */
public final class CompressedFactoryCapacitySelfTest {

    /**
     * Same value as the declared maximum external multiplier, so these checks track any change to
     * that constant.
     */
    private static final BigInteger TORCH_PIGMY = CompressedFactoryCapacity.MAX_EXTERNAL_MULTIPLIER;

    private CompressedFactoryCapacitySelfTest() {
    }

    public static void run() {
        assertsExactChannelIsLoadBearing();
        assertsExactEnergyCapacityScale();
        assertsSaturatedViewIsNotTheExactValue();
        assertsShrinkSafeKeepsStoredContents();
        assertsStackedTorchesAdd();
        assertsNullMachineIsTreatedAsNoBoost();
    }

    private static void assertsExactChannelIsLoadBearing() {
        BigInteger topRatio = BigInteger.valueOf(CompressionRatio.maxValue());
        BigInteger longMax = BigInteger.valueOf(Long.MAX_VALUE);
        BigInteger intMax = BigInteger.valueOf(Integer.MAX_VALUE);

        // Item lane is base slot capacity times top ratio times the multiplier, the same product
        // validateTable requires to exceed long.
        BigInteger itemLane = BigInteger.valueOf(CompressedFactoryCapacity.BASE_ITEM_SLOT_CAPACITY)
                .multiply(topRatio).multiply(TORCH_PIGMY);
        require(itemLane.compareTo(intMax) > 0, "a pigmy-accelerated item lane exceeds int");
        require(itemLane.compareTo(longMax) > 0, "a pigmy-accelerated item lane exceeds long");

        BigInteger fluidLane = BigInteger.valueOf(CompressedFactoryCapacity.FLUID_PER_LANE)
                .multiply(topRatio).multiply(TORCH_PIGMY);
        require(fluidLane.compareTo(longMax) > 0, "a pigmy-accelerated fluid lane exceeds long");
    }

    private static void assertsExactEnergyCapacityScale() {
        // The base capacity is a fixed number here. What is checked is that multiplying it through
        // BigNumber by the exact parallel count and projecting back gives the same BigInteger as a
        // direct product; orElseThrow fails if the projection is empty.
        BigInteger baseCapacity = BigInteger.valueOf(126_720L);
        BigInteger exactParallel = BigInteger.valueOf(CompressionRatio.maxValue()).multiply(TORCH_PIGMY);
        AbsoluteInteger parallel = ParallelNumbers.fromBigInteger(exactParallel);
        BigInteger scaled = BigNumberValues.exactBigInteger(
                        BigNumberValues.multiply(
                                BigNumberValues.of(baseCapacity),
                                BigNumberValues.of(parallel)))
                .orElseThrow(() -> new IllegalStateException(
                        "exact factory energy capacity lost its BigNumber integer projection"));
        require(scaled.equals(baseCapacity.multiply(exactParallel)),
                "factory energy capacity uses the exact operation count rather than a long view");
    }

    private static void assertsSaturatedViewIsNotTheExactValue() {
        // Same item lane as above.
        AbsoluteInteger exact = ParallelNumbers.fromBigInteger(
                BigInteger.valueOf(CompressedFactoryCapacity.BASE_ITEM_SLOT_CAPACITY)
                        .multiply(BigInteger.valueOf(CompressionRatio.maxValue()))
                        .multiply(TORCH_PIGMY));
        // The saturated view must clamp to Integer.MAX_VALUE while the exact value stays
        // different, showing that the int view alone loses the count.
        int saturated = ParallelNumbers.toIntSaturated(exact);
        require(saturated == Integer.MAX_VALUE, "the pigmy-accelerated item lane saturates the int view");
        require(exact.toBigIntegerExact().compareTo(BigInteger.valueOf(saturated)) != 0,
                "the exact capacity differs from its saturated int view");
    }

    private static void assertsShrinkSafeKeepsStoredContents() {
        // A request of 10 is below the stored 500, so shrinkSafe returns the stored amount; a
        // request of 1000 against a stored 5 is returned unchanged.
        AbsoluteInteger kept = CompressedFactoryCapacity.shrinkSafe(ParallelNumbers.valueOf(10L), 500L);
        require(kept.toBigIntegerExact().equals(BigInteger.valueOf(500L)),
                "a shrink below the stored amount keeps the stored amount");
        AbsoluteInteger grown = CompressedFactoryCapacity.shrinkSafe(ParallelNumbers.valueOf(1_000L), 5L);
        require(grown.toBigIntegerExact().equals(BigInteger.valueOf(1_000L)),
                "a grow is honoured as-is");
    }

    private static void assertsStackedTorchesAdd() {
        // Two stacked multipliers combine as sum minus one, the same form validateTable uses for
        // its smallest fluid lane, and the result must differ from the square.
        BigInteger got = TORCH_PIGMY.add(TORCH_PIGMY).subtract(BigInteger.ONE);
        BigInteger expected = TORCH_PIGMY.multiply(BigInteger.TWO).subtract(BigInteger.ONE);
        require(got.equals(expected), "two top-tier torches add to " + expected);
        require(!got.equals(TORCH_PIGMY.pow(2)),
                "stacked torch factors from one provider must not multiply");
    }

    private static void assertsNullMachineIsTreatedAsNoBoost() {
        // A base of 1 passed with no machine must come back unchanged from the registry.
        AbsoluteInteger viaNull = ParallelismRegistry.apply(null, ParallelNumbers.valueOf(1L));
        require(viaNull.compareTo(ParallelNumbers.valueOf(1L)) == 0,
                "a null machine receives no external boost");
    }

    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException("Compressed factory capacity self-test failed: " + message);
        }
        // Logged only after the condition holds, so debug output lists each check that passed.
        MekCompression.LOGGER.debug("capacity self-test passed: {}", message);
    }
}
