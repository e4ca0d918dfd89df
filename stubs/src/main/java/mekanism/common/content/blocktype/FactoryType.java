// Stand-in for Mekanism's FactoryType: the factory lanes and the base machine of each.
package mekanism.common.content.blocktype;

import java.util.EnumSet;
import java.util.Locale;

import mekanism.api.Upgrade;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.block.attribute.AttributeUpgradeSupport;

public enum FactoryType {
    SMELTING(50), ENRICHING(50), CRUSHING(50), COMPRESSING(100), COMBINING(50), PURIFYING(200), INJECTING(200), INFUSING(50), SAWING(50),
    /** Added at load by Evolved Mekanism through NeoForge's enum extension; only that mod hands it out. */
    ALLOYING(50);

    private final BlockTypeTile<?> baseMachine;

    FactoryType(long usage) {
        baseMachine = new BlockTypeTile<>(null, new AttributeEnergy(usage, usage * 400),
                new AttributeUpgradeSupport(EnumSet.of(Upgrade.SPEED, Upgrade.ENERGY, Upgrade.MUFFLING)));
    }

    public String getRegistryNameComponent() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getRegistryNameComponentCapitalized() {
        return name().charAt(0) + getRegistryNameComponent().substring(1);
    }

    public BlockTypeTile<?> getBaseMachine() {
        return baseMachine;
    }
}
