// Stand-in for Parallel API's BigNumberSync: a BigNumber as two's-complement bytes for network sync.
package icu.kudikan.parallelapi.energy;

import java.math.BigInteger;

import sonar.fluxnetworks.api.energy.BigNumber;

public final class BigNumberSync {
    private BigNumberSync() {
    }

    public static byte[] encode(BigNumber value) {
        return value.toBigInteger().toByteArray();
    }

    /** Null or empty bytes (nothing synced yet) decode to zero. */
    public static BigNumber decode(byte[] bytes) {
        return new BigNumber(bytes == null || bytes.length == 0 ? BigInteger.ZERO : new BigInteger(bytes));
    }
}
