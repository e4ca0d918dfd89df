// Stand-in for Mekanism's BaseTier.
package mekanism.api.tier;

import java.util.Locale;

public enum BaseTier {
    BASIC, ADVANCED, ELITE, ULTIMATE, CREATIVE;

    public String getLowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
