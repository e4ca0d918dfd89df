// Stand-in for Mekanism's FactoryTier: how many lanes a factory has.
package mekanism.common.tier;

import mekanism.api.tier.BaseTier;

public enum FactoryTier {
    BASIC(3), ADVANCED(5), ELITE(7), ULTIMATE(9);

    public final int processes;

    FactoryTier(int processes) {
        this.processes = processes;
    }

    public BaseTier getBaseTier() {
        return BaseTier.valueOf(name());
    }
}
