/*
 * Assembles a Mekanism Factory block type for a compressed factory from a tile supplier, a factory
 * type and a tier, reusing the base machine and the standard factory container. The builder adds
 * computer support and a merged upgrade set. It also adds the shape and side config that
 * MekCompressionFactoryTypeDispatch picks per type, plus a smoke particle effect.
 * MekCompressionBlockTypes calls create once per type, tier and ratio.
 */
package icu.kudikan.mekcompressionfactories.common.registry;

import icu.kudikan.mekcompressionfactories.common.MekCompressionFactoryTypeDispatch;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

import mekanism.api.Upgrade;
import mekanism.common.block.attribute.AttributeParticleFX;
import mekanism.common.block.attribute.AttributeUpgradeSupport;
import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.content.blocktype.Factory;
import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.lib.math.Pos3D;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.registries.MekanismContainerTypes;
import mekanism.common.tier.FactoryTier;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.particles.ParticleTypes;

public final class MekCompressionNativeFactoryBuilder {
    private MekCompressionNativeFactoryBuilder() {
    }

    /**
     * The supplier arrives untyped and is cast unchecked. If it supplies something other than a
     * factory tile registry object, that shows up only as a ClassCastException when the value is
     * used.
     */
    @SuppressWarnings("unchecked")
    public static Factory<?> create(Supplier<?> tileRegistrar, FactoryType type, FactoryTier tier) {
        Supplier<TileEntityTypeRegistryObject<TileEntityFactory<?>>> typedRegistrar =
                (Supplier<TileEntityTypeRegistryObject<TileEntityFactory<?>>>) tileRegistrar;
        return createTyped(typedRegistrar, type, tier);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <TILE extends TileEntityFactory<?>> Factory<TILE> createTyped(
            Supplier<TileEntityTypeRegistryObject<TILE>> tileRegistrar,
            FactoryType type,
            FactoryTier tier
    ) {
        // The raw constructor sidesteps the generic tile parameter. The Factory is then handed to
        // the builder, which adds or replaces attributes on it.
        Factory<TILE> factory = new Factory(
                tileRegistrar,
                () -> MekanismContainerTypes.FACTORY,
                type.getBaseMachine(),
                tier
        );
        SafeFactoryBuilder<TILE> builder = new SafeFactoryBuilder<>(factory);
        // The computer name is the capitalized registry component plus Factory; a component
        // Crushing would give CrushingFactory.
        builder.withComputerSupport(tier, type.getRegistryNameComponentCapitalized() + "Factory");
        // replace swaps the Factory's initial upgrade support for the merged set, which already
        // includes the inherited upgrades.
        builder.replace(new AttributeUpgradeSupport(mergedSupportedUpgrades(factory)));
        builder.withCustomShape(MekCompressionFactoryTypeDispatch.nativeShape(type));
        builder.with(MekCompressionFactoryTypeDispatch.sideConfig(type));
        // Five dense smoke particles, each offset by x and z in [-0.25, 0.25) and by y in [0,
        // 0.5).
        builder.replace(new AttributeParticleFX()
                .addDense(ParticleTypes.SMOKE, 5, random -> new Pos3D(
                        random.nextDouble() * 0.5 - 0.25,
                        random.nextDouble() * 0.5,
                        random.nextDouble() * 0.5 - 0.25
                )));
        return builder.build();
    }

    /**
     * Starts from the upgrades the new Factory already supports, then adds speed, energy and
     * muffling. It also adds any Upgrade constants serialized as stack or creative, if the enum
     * has them. Duplicates collapse, and Set.copyOf returns an unmodifiable set.
     * validateUpgradeSupport later checks these same names.
     */
    private static Set<Upgrade> mergedSupportedUpgrades(Factory<?> factory) {
        Set<Upgrade> upgrades = new LinkedHashSet<>();
        AttributeUpgradeSupport inherited = factory.get(AttributeUpgradeSupport.class);
        if (inherited != null) {
            upgrades.addAll(inherited.supportedUpgrades());
        }
        upgrades.add(Upgrade.SPEED);
        upgrades.add(Upgrade.ENERGY);
        upgrades.add(Upgrade.MUFFLING);
        for (Upgrade upgrade : Upgrade.values()) {
            String serializedName = upgrade.getSerializedName();
            if ("stack".equals(serializedName) || "creative".equals(serializedName)) {
                upgrades.add(upgrade);
            }
        }
        return Set.copyOf(upgrades);
    }

    /**
     * A concrete builder subclass with no members of its own. It lets this class run
     * BlockTileBuilder over a Factory that already exists.
     */
    private static final class SafeFactoryBuilder<TILE extends TileEntityFactory<?>>
            extends BlockTypeTile.BlockTileBuilder<
                    Factory<TILE>,
                    TILE,
                    SafeFactoryBuilder<TILE>
            > {
        private SafeFactoryBuilder(Factory<TILE> holder) {
            super(holder);
        }
    }
}
