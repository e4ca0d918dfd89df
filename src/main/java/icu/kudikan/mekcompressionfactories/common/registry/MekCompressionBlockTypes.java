/*
 * Builds one Mekanism Factory block type for every supported factory type, tier and compressed
 * ratio as the class loads, and keeps them in nested enum maps keyed by type, then tier, then
 * ratio. Each Factory comes from MekCompressionNativeFactoryBuilder with a lazy tile supplier, so
 * MekCompressionTileEntityTypes is not touched until Mekanism first calls that supplier.
 * MekCompressionBlocks reads these block types through factory when it registers blocks.
 * validateUpgradeSupport walks every stored Factory to confirm its upgrade set.
 */
package icu.kudikan.mekcompressionfactories.common.registry;

import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.MekCompressionSupportedLanes;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import mekanism.api.Upgrade;
import mekanism.common.block.attribute.AttributeUpgradeSupport;
import mekanism.common.block.attribute.AttributeUpgradeable;
import mekanism.common.content.blocktype.Factory;
import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.tier.FactoryTier;

public final class MekCompressionBlockTypes {
    /**
     * The lookup goes type to tier to ratio, and each EnumMap iterates in enum ordinal order. In
     * the shown code the maps are filled only by the static block and afterwards are only read.
     */
    private static final Map<FactoryType, Map<FactoryTier, Map<CompressionRatio, Factory<?>>>> FACTORIES = new EnumMap<>(FactoryType.class);

    static {
        for (FactoryType type : MekCompressionSupportedLanes.factoryTypes()) {
            Map<FactoryTier, Map<CompressionRatio, Factory<?>>> byTier = new EnumMap<>(FactoryTier.class);
            for (FactoryTier tier : MekCompressionSupportedLanes.factoryTiers()) {
                Map<CompressionRatio, Factory<?>> byRatio = new EnumMap<>(CompressionRatio.class);
                for (CompressionRatio ratio : CompressionRatio.compressedValues()) {
                    byRatio.put(ratio, createFactory(type, tier, ratio));
                }
                byTier.put(tier, byRatio);
            }
            FACTORIES.put(type, byTier);
        }
    }

    private MekCompressionBlockTypes() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Factory<?> createFactory(FactoryType type, FactoryTier tier, CompressionRatio ratio) {
        // The tile supplier is only a lambda, so the tile type lookup runs when it is first
        // called, not during this static block.
        Factory<?> factory = MekCompressionNativeFactoryBuilder.create(
                () -> MekCompressionTileEntityTypes.factoryTile(type, tier, ratio),
                type,
                tier
        );
        // Strips the AttributeUpgradeable attribute from the built Factory. Upgrade support is a
        // separate AttributeUpgradeSupport attribute and stays in place.
        factory.remove(AttributeUpgradeable.class);
        return factory;
    }

    /**
     * Throws IllegalStateException at the first factory that lacks AttributeUpgradeSupport, lacks
     * speed, energy or muffling, or lacks a stack or creative upgrade that the Upgrade enum
     * defines. Otherwise it returns a summary; with 2 types, 2 tiers and 3 ratios it reads
     * factories=12, extras=[...]. Extras lists each name once, in first-seen order.
     */
    public static String validateUpgradeSupport() {
        int factoryCount = 0;
        Set<String> runtimeExtras = new LinkedHashSet<>();
        for (Map<FactoryTier, Map<CompressionRatio, Factory<?>>> byTier : FACTORIES.values()) {
            for (Map<CompressionRatio, Factory<?>> byRatio : byTier.values()) {
                for (Factory<?> factory : byRatio.values()) {
                    factoryCount++;
                    AttributeUpgradeSupport support = factory.get(AttributeUpgradeSupport.class);
                    if (support == null) {
                        throw new IllegalStateException("Compressed factory has no AttributeUpgradeSupport");
                    }
                    Set<Upgrade> supported = support.supportedUpgrades();
                    if (!supported.contains(Upgrade.SPEED)
                            || !supported.contains(Upgrade.ENERGY)
                            || !supported.contains(Upgrade.MUFFLING)) {
                        throw new IllegalStateException("Compressed factory lost native upgrade support: " + supported);
                    }
                    for (Upgrade upgrade : Upgrade.values()) {
                        String name = upgrade.getSerializedName();
                        if (("stack".equals(name) || "creative".equals(name)) && supported.contains(upgrade)) {
                            runtimeExtras.add(name);
                        } else if ("stack".equals(name) || "creative".equals(name)) {
                            throw new IllegalStateException("Compressed factory lost runtime Extras upgrade support: " + name);
                        }
                    }
                }
            }
        }
        return "factories=" + factoryCount + ", extras=" + runtimeExtras;
    }

    /**
     * An unsupported type or tier throws NullPointerException, because the outer lookup returns
     * null. A ratio with no entry returns null.
     */
    public static Factory<?> factory(FactoryType type, FactoryTier tier, CompressionRatio ratio) {
        return FACTORIES.get(type).get(tier).get(ratio);
    }
}
