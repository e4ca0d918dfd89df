// Stand-in for Mekanism's per-lane recipe monitor: a lane with input takes a tick's energy as internal automation.
package mekanism.common.recipe.lookup.monitor;

import java.util.function.Supplier;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.capabilities.energy.MachineEnergyContainer;

public class FactoryRecipeCacheLookupMonitor<RECIPE> {
    private final Supplier<MachineEnergyContainer<?>> energy;
    private final IInventorySlot input;

    public FactoryRecipeCacheLookupMonitor(Supplier<MachineEnergyContainer<?>> energy, IInventorySlot input) {
        this.energy = energy;
        this.input = input;
    }

    public boolean updateAndProcess() {
        MachineEnergyContainer<?> container = energy.get();
        long needed = container.getEnergyPerTick();
        if (input.getStack().isEmpty() || container.extract(needed, Action.SIMULATE, AutomationType.INTERNAL) < needed) {
            return false;
        }
        container.extract(needed, Action.EXECUTE, AutomationType.INTERNAL);
        return true;
    }
}
