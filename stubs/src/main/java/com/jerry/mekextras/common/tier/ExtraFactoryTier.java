// Stand-in for Mekanism Extras' factory tiers, above Mekanism's ultimate one.
package com.jerry.mekextras.common.tier;

import com.jerry.mekextras.api.tier.AdvancedTier;

public enum ExtraFactoryTier {
    ABSOLUTE(11), SUPREME(13), COSMIC(15), INFINITE(17);

    public final int processes;

    ExtraFactoryTier(int processes) {
        this.processes = processes;
    }

    public AdvancedTier getAdvanceTier() {
        return AdvancedTier.valueOf(name());
    }
}
