// Stand-in for NeoForge's DeferredHolder: a registry entry looked up once it is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Searches every built-in registry on each call, unlike NeoForge, which binds the holder
        // once and reuses it.
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            if (registry.key().equals(registryKey)) {
                return (T) registry.getOptional(id).orElseThrow(() -> new IllegalStateException("Not registered yet: " + id));
            }
        }
        throw new IllegalStateException("No registry " + registryKey);
    }

    @Override
    public R value() {
        return get();
    }
}
