// Stand-in for Mekanism's EnergyContainerHelper: collects a tile's energy containers.
package mekanism.common.capabilities.holder.energy;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.tile.interfaces.ISideConfiguration;

public final class EnergyContainerHelper {
    private final List<BasicEnergyContainer> containers = new ArrayList<>();

    private EnergyContainerHelper() {
    }

    /** The side rules of the stand-in live with the capabilities, so every side sees every container here. */
    public static EnergyContainerHelper forSideWithConfig(ISideConfiguration configuration) {
        return new EnergyContainerHelper();
    }

    public void addContainer(BasicEnergyContainer container) {
        containers.add(container);
    }

    public IEnergyContainerHolder build() {
        List<BasicEnergyContainer> built = List.copyOf(containers);
        return side -> built;
    }
}
