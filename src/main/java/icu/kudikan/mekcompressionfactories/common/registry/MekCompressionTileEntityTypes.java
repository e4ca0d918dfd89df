/*
 * Registers one tile entity type per supported factory type, tier and active compression ratio,
 * each bound to the matching block from MekCompressionBlocks, and stores them in nested enum maps.
 * Loading this class calls MekCompressionBlocks.factoryBlock, which initializes that class and,
 * through it, MekCompressionBlockTypes. The Factory block types reach back here only through lazy
 * suppliers that call factoryTile, so neither static block calls into the other while it is still
 * running. createFactory chooses the concrete tile class for each type, and allFactoryTiles feeds
 * capability registration.
 */
package icu.kudikan.mekcompressionfactories.common.registry;

import icu.kudikan.mekcompressionfactories.MekCompression;
import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.MekCompressionSupportedLanes;
import icu.kudikan.mekcompressionfactories.common.compat.MekCompressionCompat;
import icu.kudikan.mekcompressionfactories.common.compat.MekCompressionEvolvedCompat;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.mekcompressionfactories.common.tile.factory.TileEntityCompressedChemicalFactory;
import icu.kudikan.mekcompressionfactories.common.tile.factory.TileEntityCompressedCombiningFactory;
import icu.kudikan.mekcompressionfactories.common.tile.factory.TileEntityCompressedItemFactory;
import icu.kudikan.mekcompressionfactories.common.tile.factory.TileEntityCompressedSawingFactory;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import mekanism.common.capabilities.Capabilities;
import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.registration.impl.BlockRegistryObject;
import mekanism.common.registration.impl.TileEntityTypeDeferredRegister;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tier.FactoryTier;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class MekCompressionTileEntityTypes {
    /**
     * Deferred register that holds every tile type below; the static block fills it as this class
     * loads.
     */
    public static final TileEntityTypeDeferredRegister TILE_ENTITY_TYPES = new TileEntityTypeDeferredRegister(MekCompression.MOD_ID);

    /**
     * Nested like the block maps: type, then tier, then ratio, each iterated in enum ordinal
     * order.
     */
    private static final Map<FactoryType, Map<FactoryTier, Map<CompressionRatio, TileEntityTypeRegistryObject<? extends TileEntityFactory<?>>>>> FACTORIES =
            new EnumMap<>(FactoryType.class);

    static {
        for (FactoryType type : MekCompressionSupportedLanes.factoryTypes()) {
            Map<FactoryTier, Map<CompressionRatio, TileEntityTypeRegistryObject<? extends TileEntityFactory<?>>>> byTier = new EnumMap<>(FactoryTier.class);
            for (FactoryTier tier : MekCompressionSupportedLanes.factoryTiers()) {
                Map<CompressionRatio, TileEntityTypeRegistryObject<? extends TileEntityFactory<?>>> byRatio = new EnumMap<>(CompressionRatio.class);
                // Iterates the same supported lanes and active ratios as MekCompressionBlocks, so
                // each factoryBlock lookup here finds the block registered for that combination.
                for (CompressionRatio ratio : MekCompressionCompat.activeCompressionRatios()) {
                    byRatio.put(ratio, registerFactory(MekCompressionBlocks.factoryBlock(type, tier, ratio), type));
                }
                byTier.put(tier, byRatio);
            }
            FACTORIES.put(type, byTier);
        }
    }

    private MekCompressionTileEntityTypes() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static TileEntityTypeRegistryObject<? extends TileEntityFactory<?>> registerFactory(
            BlockRegistryObject block,
            FactoryType type
    ) {
        // The block registry object is cast raw to DeferredHolder to fit mekBuilder. Each tile
        // type ticks through TileEntityMekanism on both client and server and exposes the config
        // card capability.
        return TILE_ENTITY_TYPES.mekBuilder((DeferredHolder) block, (pos, state) -> createFactory(type, pos, state))
                .clientTicker(TileEntityMekanism::tickClient)
                .serverTicker(TileEntityMekanism::tickServer)
                .withSimple(Capabilities.CONFIG_CARD)
                .build();
    }

    /**
     * Chooses the tile class each time a block entity is created. The alloying check comes first
     * because MekCompressionEvolvedCompat decides it rather than a constant here. For example,
     * SAWING gets a TileEntityCompressedSawingFactory. A type that no branch names throws
     * IllegalArgumentException only when such a tile is created, not at registration.
     */
    private static TileEntityFactory<?> createFactory(FactoryType type, BlockPos pos, BlockState state) {
        if (MekCompressionEvolvedCompat.isAlloying(type)) {
            return MekCompressionEvolvedCompat.createAlloyingTile(CompressedFactoryUtil.blockHolder(state), pos, state);
        }
        if (type == FactoryType.COMBINING) {
            return new TileEntityCompressedCombiningFactory(pos, state);
        }
        if (type == FactoryType.COMPRESSING
                || type == FactoryType.INFUSING
                || type == FactoryType.INJECTING
                || type == FactoryType.PURIFYING) {
            return new TileEntityCompressedChemicalFactory(pos, state);
        }
        if (type == FactoryType.SAWING) {
            return new TileEntityCompressedSawingFactory(pos, state);
        }
        if (type == FactoryType.SMELTING || type == FactoryType.ENRICHING || type == FactoryType.CRUSHING) {
            return new TileEntityCompressedItemFactory(pos, state);
        }
        throw new IllegalArgumentException("Unsupported Mekanism factory type: " + type);
    }

    /**
     * Called from the suppliers in MekCompressionBlockTypes. An unsupported type or tier throws
     * NullPointerException, and an inactive ratio returns null.
     */
    public static TileEntityTypeRegistryObject<? extends TileEntityFactory<?>> factoryTile(
            FactoryType type,
            FactoryTier tier,
            CompressionRatio ratio
    ) {
        return FACTORIES.get(type).get(tier).get(ratio);
    }

    /**
     * Returns a new mutable list on each call, ordered by type, tier and ratio ordinal, so callers
     * never get the maps themselves.
     */
    public static List<TileEntityTypeRegistryObject<?>> allFactoryTiles() {
        List<TileEntityTypeRegistryObject<?>> result = new ArrayList<>();
        for (Map<FactoryTier, Map<CompressionRatio, TileEntityTypeRegistryObject<? extends TileEntityFactory<?>>>> byTier : FACTORIES.values()) {
            for (Map<CompressionRatio, TileEntityTypeRegistryObject<? extends TileEntityFactory<?>>> byRatio : byTier.values()) {
                result.addAll(byRatio.values());
            }
        }
        return result;
    }
}
