// Stand-in for Flux Networks' AbsoluteInteger: an immutable exact non-negative integer.
package sonar.fluxnetworks.api.energy;

import java.math.BigInteger;

public final class AbsoluteInteger implements Comparable<AbsoluteInteger> {
    private final BigInteger value;

    public AbsoluteInteger(BigInteger value) {
        if (value.signum() < 0) throw new IllegalArgumentException("negative: " + value);
        this.value = value;
    }

    public AbsoluteInteger copy() {
        return new AbsoluteInteger(value);
    }

    public BigInteger toBigIntegerExact() {
        return value;
    }

    @Override
    public int compareTo(AbsoluteInteger other) {
        return value.compareTo(other.value);
    }
}
