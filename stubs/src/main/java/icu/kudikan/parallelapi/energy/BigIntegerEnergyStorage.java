// Stand-in for Parallel API's BigIntegerEnergyStorage: an energy handler counting in BigIntegers.
package icu.kudikan.parallelapi.energy;

import java.math.BigInteger;

public interface BigIntegerEnergyStorage {
    BigInteger receiveEnergyBI(BigInteger maxReceive, boolean simulate);

    BigInteger extractEnergyBI(BigInteger maxExtract, boolean simulate);

    BigInteger getEnergyStoredBI();

    BigInteger getMaxEnergyStoredBI();

    boolean canExtract();

    boolean canReceive();
}
