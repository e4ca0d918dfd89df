// Stand-in for Mekanism's ISideConfiguration.
package mekanism.common.tile.interfaces;

import mekanism.common.tile.component.TileComponentConfig;

import net.minecraft.core.Direction;

public interface ISideConfiguration {

    TileComponentConfig getConfig();

    Direction getDirection();
}
