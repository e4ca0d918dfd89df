/*
 * Lists the factory types and tiers to compress. The type list is the nine native types, with the
 * alloying type appended last only when the evolved compat layer is loaded and reports a type not
 * already listed.
 */
package icu.kudikan.mekcompressionfactories.common;

import icu.kudikan.mekcompressionfactories.common.compat.MekCompressionEvolvedCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.tier.FactoryTier;

/**
 * Single source of truth for the factory lanes this addon compresses.
 */
public final class MekCompressionSupportedLanes {

    private static final List<FactoryType> NATIVE_FACTORY_TYPES = List.of(
            FactoryType.SMELTING,
            FactoryType.ENRICHING,
            FactoryType.CRUSHING,
            FactoryType.COMPRESSING,
            FactoryType.COMBINING,
            FactoryType.PURIFYING,
            FactoryType.INJECTING,
            FactoryType.INFUSING,
            FactoryType.SAWING
    );

    private static final List<FactoryTier> FACTORY_TIERS = List.of(
            FactoryTier.BASIC,
            FactoryTier.ADVANCED,
            FactoryTier.ELITE,
            FactoryTier.ULTIMATE
    );

    private MekCompressionSupportedLanes() {
    }

    public static List<FactoryType> factoryTypes() {
        if (!MekCompressionEvolvedCompat.isLoaded()) {
            return NATIVE_FACTORY_TYPES;
        }
        FactoryType alloying = MekCompressionEvolvedCompat.alloyingType();
        // A null or already-listed alloying type yields the shared native list, so no duplicate
        // lane is created.
        if (alloying == null || NATIVE_FACTORY_TYPES.contains(alloying)) {
            return NATIVE_FACTORY_TYPES;
        }
        List<FactoryType> result = new ArrayList<>(NATIVE_FACTORY_TYPES.size() + 1);
        result.addAll(NATIVE_FACTORY_TYPES);
        result.add(alloying);
        // Wrapped so the extended list is read-only, like the List.of constant returned on the
        // other paths.
        return Collections.unmodifiableList(result);
    }

    public static List<FactoryTier> factoryTiers() {
        return FACTORY_TIERS;
    }
}
