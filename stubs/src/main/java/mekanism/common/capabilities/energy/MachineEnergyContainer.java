// Stand-in for Mekanism's MachineEnergyContainer: a machine's energy buffer and its use per tick.
package mekanism.common.capabilities.energy;

import java.util.function.Predicate;

import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.tile.base.TileEntityMekanism;

public class MachineEnergyContainer<TILE extends TileEntityMekanism> extends BasicEnergyContainer {
    private final long energyPerTick;

    public MachineEnergyContainer(long maxEnergy, long energyPerTick, Predicate<AutomationType> canExtract, Predicate<AutomationType> canInsert,
            TILE tile, IContentsListener listener) {
        super(maxEnergy, canExtract, canInsert, listener);
        this.energyPerTick = energyPerTick;
    }

    public static <TILE extends TileEntityMekanism> MachineEnergyContainer<TILE> input(TILE tile, IContentsListener listener) {
        AttributeEnergy energy = Attribute.get(tile.getBlockState().getBlock().builtInRegistryHolder(), AttributeEnergy.class);
        return new MachineEnergyContainer<>(energy.getStorage(), energy.getUsage(), notExternal, type -> true, tile, listener);
    }

    /**
     * Fixed at construction here; in Mekanism the per-tick usage is recalculated as upgrades
     * change.
     */
    public long getEnergyPerTick() {
        return energyPerTick;
    }
}
