// Stand-in for Flux Networks' FluxCapabilities: the sided block capabilities of its energy handlers.
package sonar.fluxnetworks.api;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

import sonar.fluxnetworks.api.energy.IBigNumberEnergyStorage;
import sonar.fluxnetworks.api.energy.IFNEnergyStorage;

public final class FluxCapabilities {
    public static final BlockCapability<IFNEnergyStorage, Direction> BLOCK = BlockCapability.createSided(
            ResourceLocation.fromNamespaceAndPath("fluxnetworks", "fn_energy"), IFNEnergyStorage.class);
    public static final BlockCapability<IBigNumberEnergyStorage, Direction> BIG_NUMBER_BLOCK = BlockCapability.createSided(
            ResourceLocation.fromNamespaceAndPath("fluxnetworks", "big_number_energy"), IBigNumberEnergyStorage.class);

    private FluxCapabilities() {
    }
}
