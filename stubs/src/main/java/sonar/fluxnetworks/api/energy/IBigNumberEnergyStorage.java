// Stand-in for Flux Networks' IBigNumberEnergyStorage: an energy handler counting in BigNumbers.
package sonar.fluxnetworks.api.energy;

public interface IBigNumberEnergyStorage {
    BigNumber receiveEnergy(BigNumber maxReceive, boolean simulate);

    BigNumber extractEnergy(BigNumber maxExtract, boolean simulate);

    BigNumber getEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
