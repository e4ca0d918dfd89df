// Stand-in for Minecraft's HolderLookup; the provider is handed through saving and loading.
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {
    }
}
