/*
 * Connects this mod to optional mods only after ModList confirms each one is loaded. The status
 * helpers report which optional mods are present and how many parallelism providers exist.
 * activeCompressionRatios picks the ratio list from whether mekmi is loaded. The three
 * registration entry points each check for Mekanism Extras, then call a static method on the
 * bridge class by name through reflection. Lookup failures and exceptions thrown inside the bridge
 * both surface as IllegalStateException.
 */
package icu.kudikan.mekcompressionfactories.common.compat;

import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.parallelapi.ParallelismRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** Optional-mod boundary for Mekanism Compression. */
public final class MekCompressionCompat {

    public static final String MEKANISM_EXTRAS_MOD_ID = "mekanism_extras";
    public static final String MEKMI_MOD_ID = "mekmi";
    public static final String FLUX_ULTIMATE_MOD_ID = "fluxnetworks_ultimate_addon";

    /**
     * Named as a string and loaded through Class.forName, so the bridge class is resolved only
     * when a caller reaches invokeBridge past the Extras check.
     */
    private static final String EXTRAS_BRIDGE =
            "icu.kudikan.mekcompressionfactories.common.compat.MekCompressionExtrasBridge";

    private MekCompressionCompat() {
    }

    public static boolean isMekanismExtrasLoaded() {
        return ModList.get().isLoaded(MEKANISM_EXTRAS_MOD_ID);
    }

    public static boolean isMekmiLoaded() {
        return ModList.get().isLoaded(MEKMI_MOD_ID);
    }

    /**
     * With 0 providers and the Flux addon absent, this yields the base-rate sentence plus "
     * (fluxnetworks_ultimate_addon: MISSING)"; with 2 providers it yields "2 provider(s)
     * registered, fluxnetworks_ultimate_addon: present".
     */
    public static String seamSummary() {
        int providers = ParallelismRegistry.providerCount();
        String flux = ModList.get().isLoaded(FLUX_ULTIMATE_MOD_ID) ? "present" : "MISSING";
        return providers == 0
                ? "no external parallelism providers registered; compressed machines run at their own base rate"
                + " (" + FLUX_ULTIMATE_MOD_ID + ": " + flux + ")"
                : providers + " provider(s) registered, " + FLUX_ULTIMATE_MOD_ID + ": " + flux;
    }

    /**
     * The bridge's prepare loops over this list, so its size fixes how many Extras factories each
     * tier and lane gets.
     */
    public static List<CompressionRatio> activeCompressionRatios() {
        return isMekmiLoaded() ? CompressionRatio.compressedValues() : CompressionRatio.baseCompressedValues();
    }

    /**
     * Returns false without touching the bridge when Extras is absent; true means the bridge's
     * prepare ran, or had already run.
     */
    public static boolean prepareOptionalContent() {
        if (!isMekanismExtrasLoaded()) {
            return false;
        }
        invokeBridge("prepare");
        return true;
    }

    public static void registerOptionalTileEntities(IEventBus eventBus) {
        if (isMekanismExtrasLoaded()) {
            invokeBridge("registerTileEntities", IEventBus.class, eventBus);
        }
    }

    public static void registerOptionalCapabilities(RegisterCapabilitiesEvent event) {
        if (isMekanismExtrasLoaded()) {
            invokeBridge("registerCapabilities", RegisterCapabilitiesEvent.class, event);
        }
    }

    /**
     * Finds a public static method by its exact single parameter type and calls it with a null
     * receiver; initialize=true runs the bridge's static initializers on first load.
     */
    private static void invokeBridge(String methodName, Class<?> parameterType, Object argument) {
        try {
            Class<?> bridge = Class.forName(EXTRAS_BRIDGE, true, MekCompressionCompat.class.getClassLoader());
            Method method = bridge.getMethod(methodName, parameterType);
            method.invoke(null, argument);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException("Mekanism Extras integration could not be initialized", e);
        } catch (InvocationTargetException e) {
            // Unwraps the bridge's own exception so it becomes the cause, and falls back to the
            // wrapper when there is no cause.
            Throwable cause = e.getCause() == null ? e : e.getCause();
            throw new IllegalStateException("Mekanism Extras integration failed", cause);
        }
    }

    /**
     * Zero-argument variant with the same lookup and error translation, used for prepare.
     */
    private static void invokeBridge(String methodName) {
        try {
            Class<?> bridge = Class.forName(EXTRAS_BRIDGE, true, MekCompressionCompat.class.getClassLoader());
            Method method = bridge.getMethod(methodName);
            method.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException("Mekanism Extras integration could not be initialized", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            throw new IllegalStateException("Mekanism Extras integration failed", cause);
        }
    }
}
