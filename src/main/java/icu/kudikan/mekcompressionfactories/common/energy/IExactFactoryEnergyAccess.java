/*
 * Lets a tile expose its exact factory energy container to other code.
 */
package icu.kudikan.mekcompressionfactories.common.energy;

public interface IExactFactoryEnergyAccess {

    ExactFactoryEnergyContainer exactFactoryEnergy();
}
