// Stand-in for Mekanism's strict energy handler: energy in containers, inserts return what was not taken.
package mekanism.api.energy;

import mekanism.api.Action;

public interface IStrictEnergyHandler {

    int getEnergyContainerCount();

    long getEnergy(int container);

    long getMaxEnergy(int container);

    long insertEnergy(int container, long amount, Action action);

    long extractEnergy(int container, long amount, Action action);

    default long insertEnergy(long amount, Action action) {
        for (int container = 0; container < getEnergyContainerCount() && amount > 0; container++) {
            amount = insertEnergy(container, amount, action);
        }
        return amount;
    }

    default long extractEnergy(long amount, Action action) {
        long extracted = 0;
        for (int container = 0; container < getEnergyContainerCount() && extracted < amount; container++) {
            extracted += extractEnergy(container, amount - extracted, action);
        }
        return extracted;
    }
}
