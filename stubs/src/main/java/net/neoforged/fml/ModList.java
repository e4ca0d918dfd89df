// Stand-in for NeoForge's ModList: which mod ids the loader found.
package net.neoforged.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** The loader's part: marks the mods it found. */
    public void markLoaded(Collection<String> modIds) {
        loaded.addAll(modIds);
    }
}
