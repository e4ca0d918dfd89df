// Stand-in for Mekanism's capabilities.
package mekanism.common.capabilities;

import mekanism.api.energy.IStrictEnergyHandler;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class Capabilities {
    public static final BlockCapability<Object, Void> CONFIG_CARD =
            BlockCapability.createVoid(ResourceLocation.fromNamespaceAndPath("mekanism", "config_card"), Object.class);
    public static final MultiTypeCapability<IStrictEnergyHandler> STRICT_ENERGY = new MultiTypeCapability<>(
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("mekanism", "strict_energy"), IStrictEnergyHandler.class));

    private Capabilities() {
    }

    /**
     * Block capability only; Mekanism's also carries item and entity capabilities.
     */
    public record MultiTypeCapability<H>(BlockCapability<H, Direction> block) {
    }
}
