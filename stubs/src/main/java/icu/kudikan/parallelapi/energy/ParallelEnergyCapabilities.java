// Stand-in for Parallel API's ParallelEnergyCapabilities: the sided block capability of BigInteger energy handlers.
package icu.kudikan.parallelapi.energy;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class ParallelEnergyCapabilities {
    public static final BlockCapability<BigIntegerEnergyStorage, Direction> BIG_INTEGER_BLOCK_CAPABILITY = BlockCapability.createSided(
            ResourceLocation.fromNamespaceAndPath("parallelapi", "big_integer_energy"), BigIntegerEnergyStorage.class);

    private ParallelEnergyCapabilities() {
    }
}
