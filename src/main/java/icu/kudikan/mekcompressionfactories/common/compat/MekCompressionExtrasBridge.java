/*
 * Registers compressed Mekanism Extras factory blocks, one for each Extras tier, each supported
 * lane except alloying, and each active compression ratio. prepare creates every block
 * registration and records it with the tile registry and the optional-content list. Tile and
 * capability registration run prepare first if it has not run yet. Each block's type holder starts
 * as an ExtraFactory built on the lane's Extras base machine, and a builder subclass then adjusts
 * its attributes. MekCompressionCompat reaches this class only through reflection, after the
 * Extras check.
 */
package icu.kudikan.mekcompressionfactories.common.compat;

import com.jerry.mekextras.common.block.attribute.ExtraAttributeUpgradeable;
import com.jerry.mekextras.common.block.prefab.BlockExtraFactoryMachine;
import com.jerry.mekextras.common.content.blocktype.ExtraFactory;
import com.jerry.mekextras.common.content.blocktype.ExtraMachine;
import com.jerry.mekextras.common.item.block.machine.ItemBlockExtraFactory;
import com.jerry.mekextras.common.registries.ExtraBlockTypes;
import com.jerry.mekextras.common.registries.ExtraContainerTypes;
import com.jerry.mekextras.common.tier.ExtraFactoryTier;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraFactory;

import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.MekCompressionFactoryTypeDispatch;
import icu.kudikan.mekcompressionfactories.common.MekCompressionSupportedLanes;
import icu.kudikan.mekcompressionfactories.common.registry.MekCompressionBlocks;
import icu.kudikan.mekcompressionfactories.common.registry.MekCompressionFactoryCapabilities;

import java.util.Locale;
import java.util.function.Supplier;

import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.block.attribute.AttributeParticleFX;
import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.lib.math.Pos3D;
import mekanism.common.registration.impl.BlockRegistryObject;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Code-level Mekanism Extras boundary.  This class and its Extras imports are loaded only after ModList
 * has confirmed Mekanism Extras is present.
 */
public final class MekCompressionExtrasBridge {

    /**
     * Set only after every combination is registered, so repeated prepare calls from the three
     * entry points register each id once.
     */
    private static boolean prepared;

    private MekCompressionExtrasBridge() {
    }

    public static void prepare() {
        if (prepared) {
            return;
        }
        // The block count is tiers × non-alloying lanes × ratios; for example, 3 tiers, 9 lanes
        // and 2 ratios give 54 registrations.
        for (ExtraFactoryTier tier : ExtraFactoryTier.values()) {
            for (FactoryType type : MekCompressionSupportedLanes.factoryTypes()) {
                // Alloying must be skipped because extraBaseMachine has no base machine for it and
                // would throw.
                if (MekCompressionEvolvedCompat.isAlloying(type)) {
                    continue;
                }
                // Re-read on every lane, so the mekmi check decides whether the extended ratio
                // list is used.
                for (CompressionRatio ratio : MekCompressionCompat.activeCompressionRatios()) {
                    registerFactory(tier, type, ratio);
                }
            }
        }
        prepared = true;
    }

    public static void registerTileEntities(IEventBus eventBus) {
        if (!prepared) {
            prepare();
        }
        MekCompressionExtrasFactoryTiles.registerTileEntities(eventBus);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        if (!prepared) {
            prepare();
        }
        // Relies on prepare having run, so that allTiles holds every tile type recorded by
        // registerFactory.
        for (BlockEntityType<?> type : MekCompressionExtrasFactoryTiles.allTiles()) {
            MekCompressionFactoryCapabilities.registerTileType(event, type);
        }
    }

    private static void registerFactory(ExtraFactoryTier tier, FactoryType type, CompressionRatio ratio) {
        // Produces ids of the form compressed_<lower-case tier enum name>_<lane
        // component>_factory_<ratio suffix>, giving each tier, lane and ratio its own id.
        String id = "compressed_" + tier.name().toLowerCase(Locale.ROOT) + "_" + type.getRegistryNameComponent()
                + "_factory_" + ratio.suffix();
        // Created eagerly and captured by the block supplier below, so every block built from this
        // registration shares the same type holder.
        ExtraFactory<?> factory = createFactory(tier, type, ratio);
        BlockRegistryObject<BlockExtraFactoryMachine.BlockExtraFactory, ItemBlockExtraFactory> block =
                MekCompressionBlocks.BLOCKS.register(
                        id,
                        () -> new BlockExtraFactoryMachine.BlockExtraFactory(factory),
                        ItemBlockExtraFactory::new
                );
        // Records the block with the tile registry under the same key that the factory's lazy tile
        // supplier later looks up.
        MekCompressionExtrasFactoryTiles.register(block, tier, type, ratio);
        MekCompressionOptionalContent.addExtrasFactoryBlock(block);
    }

    @SuppressWarnings("unchecked")
    private static ExtraFactory<?> createFactory(
            ExtraFactoryTier tier,
            FactoryType type,
            CompressionRatio ratio
    ) {
        // Only bridges the wildcard return type to the generic method, so callers need not name
        // TILE.
        return createTypedFactory(tier, type, ratio);
    }

    @SuppressWarnings("unchecked")
    private static <TILE extends TileEntityExtraFactory<?>> ExtraFactory<TILE> createTypedFactory(
            ExtraFactoryTier tier,
            FactoryType type,
            CompressionRatio ratio
    ) {
        // Lazy so that the tile registry object is looked up only when the factory asks for it,
        // after MekCompressionExtrasFactoryTiles.register() has recorded it for this tier, lane
        // and ratio.
        Supplier<TileEntityTypeRegistryObject<TILE>> tileRegistrar =
                () -> (TileEntityTypeRegistryObject<TILE>) MekCompressionExtrasFactoryTiles.tile(tier, type, ratio);
        ExtraFactory<TILE> factory = new ExtraFactory<>(
                tileRegistrar,
                () -> ExtraContainerTypes.FACTORY,
                extraBaseMachine(tier, type),
                tier
        );
        SafeExtraFactoryBuilder<TILE> builder = new SafeExtraFactoryBuilder<>(factory);
        // The computer-integration name combines the tier's advance tier lower name, the
        // capitalized lane component and "Factory".
        builder.withComputerSupport(
                tier.getAdvanceTier().getLowerName() + type.getRegistryNameComponentCapitalized() + "Factory");
        builder.withCustomShape(MekCompressionFactoryTypeDispatch.nativeShape(type));
        builder.with(MekCompressionFactoryTypeDispatch.sideConfig(type));
        // Replaces any particle attribute taken from the base machine with dense smoke: 5
        // particles, at x and z offsets in [-0.3, 0.4) and y in [0.7, 0.8).
        builder.replace(new AttributeParticleFX().addDense(
                ParticleTypes.SMOKE,
                5,
                random -> new Pos3D(
                        random.nextFloat() * 0.7F - 0.3F,
                        random.nextFloat() * 0.1F + 0.7F,
                        random.nextFloat() * 0.7F - 0.3F
                )
        ));
        // Checked before build so that a lane whose base machine lacks energy fails here, with the
        // lane named in the message.
        if (factory.get(AttributeEnergy.class) == null) {
            throw new IllegalStateException("Mekanism Extras factory has no energy attribute: " + type);
        }
        // Removed directly on the holder rather than through the builder, so the returned type
        // carries no ExtraAttributeUpgradeable.
        factory.remove(ExtraAttributeUpgradeable.class);
        return builder.build();
    }

    /**
     * Maps each of the nine listed lanes to its Extras base machine by identity. Any other lane
     * throws, which aborts prepare before the prepared flag is set.
     */
    private static ExtraMachine.ExtraFactoryMachine<?> extraBaseMachine(
            ExtraFactoryTier tier,
            FactoryType type
    ) {
        if (type == FactoryType.SMELTING) {
            return ExtraBlockTypes.ENERGIZED_SMELTER;
        }
        if (type == FactoryType.ENRICHING) {
            return ExtraBlockTypes.ENRICHMENT_CHAMBER;
        }
        if (type == FactoryType.CRUSHING) {
            return ExtraBlockTypes.CRUSHER;
        }
        if (type == FactoryType.COMPRESSING) {
            return ExtraBlockTypes.OSMIUM_COMPRESSOR;
        }
        if (type == FactoryType.COMBINING) {
            return ExtraBlockTypes.COMBINER;
        }
        if (type == FactoryType.PURIFYING) {
            return ExtraBlockTypes.PURIFICATION_CHAMBER;
        }
        if (type == FactoryType.INJECTING) {
            return ExtraBlockTypes.CHEMICAL_INJECTION_CHAMBER;
        }
        if (type == FactoryType.INFUSING) {
            return ExtraBlockTypes.METALLURGIC_INFUSER;
        }
        if (type == FactoryType.SAWING) {
            return ExtraBlockTypes.PRECISION_SAWMILL;
        }
        throw new IllegalArgumentException("Unsupported Mekanism Extras factory type: " + type);
    }

    /** Gives access to BlockTileBuilder's constructor for an already created ExtraFactory holder. */
    private static final class SafeExtraFactoryBuilder<TILE extends TileEntityExtraFactory<?>>
            extends BlockTypeTile.BlockTileBuilder<ExtraFactory<TILE>, TILE, SafeExtraFactoryBuilder<TILE>> {

        private SafeExtraFactoryBuilder(ExtraFactory<TILE> holder) {
            super(holder);
        }
    }
}
