// Stand-in for Mekanism's IEnergyContainerHolder: a tile's energy containers per side.
package mekanism.common.capabilities.holder.energy;

import java.util.List;

import mekanism.common.capabilities.energy.BasicEnergyContainer;

import net.minecraft.core.Direction;

public interface IEnergyContainerHolder {

    List<BasicEnergyContainer> getEnergyContainers(Direction side);
}
