// Stand-in for Mekanism's machine upgrades.
package mekanism.api;

import java.util.Locale;

public enum Upgrade {
    SPEED, ENERGY, FILTER, MUFFLING, CHEMICAL, ANCHOR, STONE_GENERATOR;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
