/*
 * Static helpers that turn exact energy and parallel counts into compact chat components and
 * strings for the factory GUI, handing the formatting to the parallel API display classes.
 */
package icu.kudikan.mekcompressionfactories.client.gui;

import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.parallelapi.ParallelDisplay;
import icu.kudikan.parallelapi.energy.BigNumberDisplay;

import net.minecraft.network.chat.Component;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;
import sonar.fluxnetworks.api.energy.BigNumber;

public final class FactoryExactEnergyDisplay {

    private FactoryExactEnergyDisplay() {
    }

    public static Component stored(ExactFactoryEnergyContainer energy) {
        // A missing energy container renders as zero of zero instead of failing.
        if (energy == null) return Component.literal("0 / 0 FE");
        return Component.literal(format(energy.storedExact()) + " / " + format(energy.capacityExact()) + " FE");
    }

    public static String format(BigNumber value) {
        return BigNumberDisplay.compact(value);
    }

    public static String parallel(AbsoluteInteger value) {
        return ParallelDisplay.compact(value);
    }
}
