// Stand-in for Parallel API's BigNumberDisplay: compact text for an energy amount, as ParallelDisplay writes it.
package icu.kudikan.parallelapi.energy;

import icu.kudikan.parallelapi.ParallelDisplay;

import sonar.fluxnetworks.api.energy.BigNumber;

public final class BigNumberDisplay {
    private BigNumberDisplay() {
    }

    public static String compact(BigNumber value) {
        return ParallelDisplay.compact(value.toBigInteger());
    }
}
