// Stand-in for Mekanism Extras' AdvancedTier: the names of its tiers.
package com.jerry.mekextras.api.tier;

import java.util.Locale;

public enum AdvancedTier {
    ABSOLUTE, SUPREME, COSMIC, INFINITE;

    public String getLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
