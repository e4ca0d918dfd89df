/*
 * Attaches energy capabilities to every compressed factory tile type during
 * RegisterCapabilitiesEvent, then lets MekCompressionCompat register its optional ones. Each tile
 * type gets five energy capabilities: the big-integer one, two Flux Networks ones, NeoForge
 * EnergyStorage and Mekanism strict energy. A provider returns a handler only when the machine
 * exposes an ExactFactoryEnergyContainer and the queried side accepts energy input. Otherwise it
 * returns null, which means that side has no capability.
 */
package icu.kudikan.mekcompressionfactories.common.registry;

import icu.kudikan.mekcompressionfactories.common.compat.MekCompressionCompat;
import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;
import icu.kudikan.parallelapi.energy.ParallelEnergyCapabilities;

import mekanism.api.RelativeSide;
import mekanism.api.energy.IStrictEnergyHandler;
import mekanism.common.lib.transmitter.TransmissionType;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tile.component.TileComponentConfig;
import mekanism.common.tile.component.config.DataType;
import mekanism.common.tile.interfaces.ISideConfiguration;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import sonar.fluxnetworks.api.FluxCapabilities;

public final class MekCompressionFactoryCapabilities {
    private MekCompressionFactoryCapabilities() {
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        for (TileEntityTypeRegistryObject<?> holder : MekCompressionTileEntityTypes.allFactoryTiles()) {
            registerTileType(event, holder.get());
        }
        MekCompressionCompat.registerOptionalCapabilities(event);
    }

    /**
     * Every provider asks allowsEnergy with canReceive true and canExtract false. So a side set to
     * output alone never exposes energy, whichever capability is queried.
     */
    public static void registerTileType(RegisterCapabilitiesEvent event, BlockEntityType<?> type) {
        event.registerBlockEntity(
                ParallelEnergyCapabilities.BIG_INTEGER_BLOCK_CAPABILITY,
                type,
                (machine, side) -> {
                    ExactFactoryEnergyContainer energy = exact(machine);
                    return energy != null && allowsEnergy(machine, side, true, false) ? energy.bigIntegerHandler() : null;
                }
        );
        event.registerBlockEntity(
                FluxCapabilities.BIG_NUMBER_BLOCK,
                type,
                (machine, side) -> {
                    ExactFactoryEnergyContainer energy = exact(machine);
                    return energy != null && allowsEnergy(machine, side, true, false) ? energy.bigNumberHandler() : null;
                }
        );
        event.registerBlockEntity(
                FluxCapabilities.BLOCK,
                type,
                (machine, side) -> {
                    ExactFactoryEnergyContainer energy = exact(machine);
                    return energy != null && allowsEnergy(machine, side, true, false) ? energy.fluxLongHandler() : null;
                }
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                type,
                (machine, side) -> {
                    ExactFactoryEnergyContainer energy = exact(machine);
                    return energy != null && allowsEnergy(machine, side, true, false) ? energy.neoForgeHandler() : null;
                }
        );
        event.registerBlockEntity(
                mekanism.common.capabilities.Capabilities.STRICT_ENERGY.block(),
                type,
                (machine, side) -> {
                    // Returns the machine itself as the strict handler. This happens only when it
                    // also has the exact container, so a tile that implements IStrictEnergyHandler
                    // without one still gets null.
                    ExactFactoryEnergyContainer energy = exact(machine);
                    return energy != null && machine instanceof IStrictEnergyHandler strict && allowsEnergy(machine, side, true, false)
                            ? strict
                            : null;
                }
        );
    }

    /**
     * Gives null for machines that do not implement IExactFactoryEnergyAccess, and that makes
     * every provider above return null.
     */
    private static ExactFactoryEnergyContainer exact(Object machine) {
        return machine instanceof IExactFactoryEnergyAccess access ? access.exactFactoryEnergy() : null;
    }

    private static boolean allowsEnergy(Object machine, Direction side, boolean canReceive, boolean canExtract) {
        // A null side is an unsided query, and a machine without side configuration has no
        // per-side rules, so both cases allow energy.
        if (side == null || !(machine instanceof ISideConfiguration configurable)) {
            return true;
        }
        TileComponentConfig config = configurable.getConfig();
        // A configurable machine whose config is still null is treated like an unconfigured one
        // and allowed.
        if (config == null) {
            return true;
        }
        // Side settings are stored relative to the block's facing, so the absolute direction is
        // converted first.
        RelativeSide relative = RelativeSide.fromDirections(configurable.getDirection(), side);
        DataType dataType = config.getDataType(TransmissionType.ENERGY, relative);
        // With canReceive true and canExtract false: INPUT, INPUT_1 and INPUT_2 give true, OUTPUT
        // and its variants give false, and INPUT_OUTPUT or ENERGY give true. Any other data type
        // gives false.
        return switch (dataType) {
            case INPUT, INPUT_1, INPUT_2 -> canReceive;
            case OUTPUT, OUTPUT_1, OUTPUT_2 -> canExtract;
            case INPUT_OUTPUT, ENERGY -> canReceive || canExtract;
            default -> false;
        };
    }
}
