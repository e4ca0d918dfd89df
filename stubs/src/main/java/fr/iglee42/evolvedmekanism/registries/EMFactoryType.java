// Stand-in for Evolved Mekanism's factory types: the alloying lane it adds to Mekanism's FactoryType.
package fr.iglee42.evolvedmekanism.registries;

import mekanism.common.content.blocktype.FactoryType;

public final class EMFactoryType {
    public static final FactoryType ALLOYING = FactoryType.ALLOYING;

    private EMFactoryType() {
    }
}
