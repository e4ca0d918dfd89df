// Stand-in for Mekanism Extras' base machines of its factories.
package com.jerry.mekextras.common.registries;

import com.jerry.mekextras.common.content.blocktype.ExtraMachine;

import java.util.EnumSet;

import mekanism.api.Upgrade;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.block.attribute.AttributeUpgradeSupport;

public final class ExtraBlockTypes {
    public static final ExtraMachine.ExtraFactoryMachine<?> ENERGIZED_SMELTER = machine(50);
    public static final ExtraMachine.ExtraFactoryMachine<?> ENRICHMENT_CHAMBER = machine(50);
    public static final ExtraMachine.ExtraFactoryMachine<?> CRUSHER = machine(50);
    public static final ExtraMachine.ExtraFactoryMachine<?> OSMIUM_COMPRESSOR = machine(100);
    public static final ExtraMachine.ExtraFactoryMachine<?> COMBINER = machine(50);
    public static final ExtraMachine.ExtraFactoryMachine<?> PURIFICATION_CHAMBER = machine(200);
    public static final ExtraMachine.ExtraFactoryMachine<?> CHEMICAL_INJECTION_CHAMBER = machine(200);
    public static final ExtraMachine.ExtraFactoryMachine<?> METALLURGIC_INFUSER = machine(50);
    public static final ExtraMachine.ExtraFactoryMachine<?> PRECISION_SAWMILL = machine(50);

    private ExtraBlockTypes() {
    }

    private static ExtraMachine.ExtraFactoryMachine<?> machine(long usage) {
        return new ExtraMachine.ExtraFactoryMachine<>(new AttributeEnergy(usage, usage * 400),
                new AttributeUpgradeSupport(EnumSet.of(Upgrade.SPEED, Upgrade.ENERGY, Upgrade.MUFFLING)));
    }
}
