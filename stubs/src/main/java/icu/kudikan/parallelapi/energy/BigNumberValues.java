// Stand-in for Parallel API's BigNumberValues: exact arithmetic on BigNumbers and saturating views of them.
package icu.kudikan.parallelapi.energy;

import java.math.BigInteger;
import java.util.Optional;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;
import sonar.fluxnetworks.api.energy.BigNumber;

// Every result is a fresh BigNumber, never one of the arguments.
public final class BigNumberValues {
    private BigNumberValues() {
    }

    public static BigNumber zero() {
        return of(BigInteger.ZERO);
    }

    public static BigNumber one() {
        return of(BigInteger.ONE);
    }

    public static BigNumber of(long value) {
        return of(BigInteger.valueOf(value));
    }

    public static BigNumber of(BigInteger value) {
        return new BigNumber(value);
    }

    public static BigNumber of(AbsoluteInteger value) {
        return of(value.toBigIntegerExact());
    }

    public static BigNumber multiply(BigNumber a, BigNumber b) {
        return of(a.toBigInteger().multiply(b.toBigInteger()));
    }

    /** a - b, but not below zero. */
    public static BigNumber subtractFloor(BigNumber a, BigNumber b) {
        return of(a.toBigInteger().subtract(b.toBigInteger()).max(BigInteger.ZERO));
    }

    /** Null or negative gives zero. */
    public static BigNumber nonNegative(BigNumber value) {
        return value == null ? zero() : of(toBigIntegerSaturated(value));
    }

    public static BigNumber min(BigNumber a, BigNumber b) {
        return (a.compareTo(b) <= 0 ? a : b).deepCopy();
    }

    public static BigNumber max(BigNumber a, BigNumber b) {
        return (a.compareTo(b) >= 0 ? a : b).deepCopy();
    }

    /** Negative gives zero. */
    public static BigInteger toBigIntegerSaturated(BigNumber value) {
        return value.toBigInteger().max(BigInteger.ZERO);
    }

    public static long toLongSaturated(BigNumber value) {
        return toBigIntegerSaturated(value).min(BigInteger.valueOf(Long.MAX_VALUE)).longValue();
    }

    public static int toIntSaturated(BigNumber value) {
        return (int) Math.min(toLongSaturated(value), Integer.MAX_VALUE);
    }

    /** A BigNumber always holds an integer, so this is never empty. */
    public static Optional<BigInteger> exactBigInteger(BigNumber value) {
        return Optional.of(value.toBigInteger());
    }
}
