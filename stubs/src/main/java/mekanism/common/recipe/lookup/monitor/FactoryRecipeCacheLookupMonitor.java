// Stand-in for Mekanism's per-lane recipe monitor: a lane with input takes a tick's energy as internal automation.
package mekanism.common.recipe.lookup.monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.inventory.slot.BasicInventorySlot;

public class FactoryRecipeCacheLookupMonitor<RECIPE> {
    private final Supplier<MachineEnergyContainer<?>> energy;
    private final IInventorySlot input;

    public FactoryRecipeCacheLookupMonitor(Supplier<MachineEnergyContainer<?>> energy, IInventorySlot input) {
        this.energy = energy;
        this.input = input;
    }

    /** A factory's lanes: an input and an output slot each, the input watched by a monitor added to monitors. */
    public static <RECIPE> List<IInventorySlot> lanes(int processes, IContentsListener listener, Supplier<MachineEnergyContainer<?>> energy,
            List<FactoryRecipeCacheLookupMonitor<RECIPE>> monitors) {
        List<IInventorySlot> slots = new ArrayList<>();
        for (int lane = 0; lane < processes; lane++) {
            BasicInventorySlot input = new BasicInventorySlot(listener);
            slots.add(input);
            slots.add(new BasicInventorySlot(listener));
            monitors.add(new FactoryRecipeCacheLookupMonitor<>(energy, input));
        }
        return slots;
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
