// Stand-in for Parallel API's ParallelNumbers: builds, multiplies and narrows exact parallel counts.
package icu.kudikan.parallelapi;

import java.math.BigInteger;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

public final class ParallelNumbers {
    private static final BigInteger INT_MAX = BigInteger.valueOf(Integer.MAX_VALUE);

    private ParallelNumbers() {
    }

    public static AbsoluteInteger valueOf(long value) {
        return new AbsoluteInteger(BigInteger.valueOf(value));
    }

    public static AbsoluteInteger fromBigInteger(BigInteger value) {
        return new AbsoluteInteger(value);
    }

    public static AbsoluteInteger multiply(AbsoluteInteger value, long factor) {
        return new AbsoluteInteger(value.toBigIntegerExact().multiply(BigInteger.valueOf(factor)));
    }

    public static int toIntSaturated(AbsoluteInteger value) {
        return value.toBigIntegerExact().min(INT_MAX).intValue();
    }
}
