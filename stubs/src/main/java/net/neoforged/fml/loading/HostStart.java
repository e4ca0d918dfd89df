// Stand-in for NeoForge's mod loading: marks the given mods loaded, constructs the mod on its bus, posts the registration events.
package net.neoforged.fml.loading;

import icu.kudikan.mekcompressionfactories.MekCompression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class HostStart {

    private HostStart() {
    }

    /** Mod ids arrive as arguments, each alone or several in one argument split on spaces or commas. */
    public static void main(String[] args) {
        List<String> modIds = Arrays.stream(String.join(" ", args).split("[\\s,]+")).filter(id -> !id.isEmpty()).toList();
        load(modIds.toArray(String[]::new));
        System.out.println("Optional mods loaded: " + modIds);
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            List<ResourceLocation> ids = new ArrayList<>();
            registry.keySet().forEach(id -> {
                if (MekCompression.MOD_ID.equals(id.getNamespace())) ids.add(id);
            });
            System.out.println(registry.key().location().getPath() + ": " + ids.size() + " registered"
                    + (ids.isEmpty() ? "" : ", " + ids.get(0) + " ... " + ids.get(ids.size() - 1)));
        }
    }

    public static IEventBus load(String... modIds) {
        ModList.get().markLoaded(List.of(modIds));
        IEventBus modEventBus = BusBuilder.builder().build();
        new MekCompression(modEventBus, new ModContainer(MekCompression.MOD_ID));
        // Only registration and capability events are posted; NeoForge's loading also fires setup
        // events such as FMLCommonSetupEvent on the mod bus.
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            modEventBus.post(new RegisterEvent(registry));
        }
        modEventBus.post(new RegisterCapabilitiesEvent());
        return modEventBus;
    }
}
