/*
 * Builds block entity types for compressed factories that reuse Mekanism Extras factory tiles,
 * picking one of five subclasses by factory type, and files each under its tier, factory type and
 * ratio. Each register call adds an entry to the shared deferred register and to FACTORIES.
 * registerTileEntities attaches that register to the mod event bus. tile and allTiles only read
 * FACTORIES, so they see only combinations already passed to register. Every subclass sets
 * compressed slot capacity in its constructor and routes getOperationsPerTick through an exact
 * AbsoluteInteger figure from CompressedFactoryUtil.
 */
package icu.kudikan.mekcompressionfactories.common.compat;

import com.jerry.mekextras.common.tier.ExtraFactoryTier;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraAlloyingFactory;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraCombiningFactory;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraItemStackChemicalToItemStackFactory;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraItemStackToItemStackFactory;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraSawingFactory;

import icu.kudikan.mekcompressionfactories.MekCompression;
import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.mekcompressionfactories.common.inventory.CompressedSlotCapacity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import mekanism.common.capabilities.Capabilities;
import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.registration.impl.BlockRegistryObject;
import mekanism.common.registration.impl.TileEntityTypeDeferredRegister;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

final class MekCompressionExtrasFactoryTiles {
    /**
     * Shared by every register call; its entries take effect only once registerTileEntities hands
     * it to the event bus.
     */
    static final TileEntityTypeDeferredRegister TILE_ENTITY_TYPES =
            new TileEntityTypeDeferredRegister(MekCompression.MOD_ID);
    /**
     * Maps tier, then factory type, then ratio, to its registered tile type; EnumMap iterates in
     * enum declaration order.
     */
    private static final Map<ExtraFactoryTier, Map<FactoryType, Map<CompressionRatio, TileEntityTypeRegistryObject<?>>>> FACTORIES =
            new EnumMap<>(ExtraFactoryTier.class);

    private MekCompressionExtrasFactoryTiles() {
    }

    /**
     * Builds one tile type for the block and picks the tile class by factory type. Every branch
     * adds the same client and server tickers, which cast to TileEntityMekanism, and the config
     * card capability. The isAlloying test runs first, so any type it accepts gets the alloying
     * tile even if a later branch also lists it. Traced: CRUSHING fails the first four tests and
     * builds the item-to-item factory, while INJECTING builds the item-plus-chemical factory.
     */
    static TileEntityTypeRegistryObject<?> register(
            BlockRegistryObject block,
            ExtraFactoryTier tier,
            FactoryType type,
            CompressionRatio ratio
    ) {
        TileEntityTypeRegistryObject<?> tile;
        if (MekCompressionEvolvedCompat.isAlloying(type)) {
            // The block holder handed to the tile is derived from the state being created, through
            // CompressedFactoryUtil.blockHolder, rather than taken from the block argument.
            tile = TILE_ENTITY_TYPES.mekBuilder(block, (pos, state) -> new TileEntityCompressedAlloyingFactory(
                            CompressedFactoryUtil.blockHolder(state), pos, state))
                    .clientTicker((l, p, s, be) -> TileEntityMekanism.tickClient(l, p, s, (TileEntityMekanism) be))
                    .serverTicker((l, p, s, be) -> TileEntityMekanism.tickServer(l, p, s, (TileEntityMekanism) be))
                    .withSimple(Capabilities.CONFIG_CARD)
                    .build();
        } else if (type == FactoryType.COMBINING) {
            tile = TILE_ENTITY_TYPES.mekBuilder(block, (pos, state) -> new TileEntityCompressedCombiningFactory(
                            CompressedFactoryUtil.blockHolder(state), pos, state))
                    .clientTicker((l, p, s, be) -> TileEntityMekanism.tickClient(l, p, s, (TileEntityMekanism) be))
                    .serverTicker((l, p, s, be) -> TileEntityMekanism.tickServer(l, p, s, (TileEntityMekanism) be))
                    .withSimple(Capabilities.CONFIG_CARD)
                    .build();
        } else if (type == FactoryType.COMPRESSING
                || type == FactoryType.INFUSING
                || type == FactoryType.INJECTING
                || type == FactoryType.PURIFYING) {
            tile = TILE_ENTITY_TYPES.mekBuilder(block, (pos, state) -> new TileEntityCompressedChemicalFactory(
                            CompressedFactoryUtil.blockHolder(state), pos, state))
                    .clientTicker((l, p, s, be) -> TileEntityMekanism.tickClient(l, p, s, (TileEntityMekanism) be))
                    .serverTicker((l, p, s, be) -> TileEntityMekanism.tickServer(l, p, s, (TileEntityMekanism) be))
                    .withSimple(Capabilities.CONFIG_CARD)
                    .build();
        } else if (type == FactoryType.SAWING) {
            tile = TILE_ENTITY_TYPES.mekBuilder(block, (pos, state) -> new TileEntityCompressedSawingFactory(
                            CompressedFactoryUtil.blockHolder(state), pos, state))
                    .clientTicker((l, p, s, be) -> TileEntityMekanism.tickClient(l, p, s, (TileEntityMekanism) be))
                    .serverTicker((l, p, s, be) -> TileEntityMekanism.tickServer(l, p, s, (TileEntityMekanism) be))
                    .withSimple(Capabilities.CONFIG_CARD)
                    .build();
        } else if (type == FactoryType.SMELTING
                || type == FactoryType.ENRICHING
                || type == FactoryType.CRUSHING) {
            tile = TILE_ENTITY_TYPES.mekBuilder(block, (pos, state) -> new TileEntityCompressedItemFactory(
                            CompressedFactoryUtil.blockHolder(state), pos, state))
                    .clientTicker((l, p, s, be) -> TileEntityMekanism.tickClient(l, p, s, (TileEntityMekanism) be))
                    .serverTicker((l, p, s, be) -> TileEntityMekanism.tickServer(l, p, s, (TileEntityMekanism) be))
                    .withSimple(Capabilities.CONFIG_CARD)
                    .build();
        } else {
            // Thrown before any builder runs or FACTORIES is touched, so an unsupported type
            // leaves no partial entry behind.
            throw new IllegalArgumentException("Unsupported Mekanism Extras factory type: " + type);
        }
        // Inner maps per tier and type, created on first use; registering the same tier, type and
        // ratio again replaces the earlier entry.
        FACTORIES.computeIfAbsent(tier, ignored -> new EnumMap<>(FactoryType.class))
                .computeIfAbsent(type, ignored -> new EnumMap<>(CompressionRatio.class)).put(ratio, tile);
        return tile;
    }

    /**
     * Walks the three maps in turn; a missing tier gives a null byType and therefore a null
     * byRatio, so both a missing tier and a missing type end in the exception below.
     */
    static TileEntityTypeRegistryObject<?> tile(ExtraFactoryTier tier, FactoryType type, CompressionRatio ratio) {
        Map<FactoryType, Map<CompressionRatio, TileEntityTypeRegistryObject<?>>> byType = FACTORIES.get(tier);
        Map<CompressionRatio, TileEntityTypeRegistryObject<?>> byRatio = byType != null ? byType.get(type) : null;
        if (byRatio != null && byRatio.containsKey(ratio)) {
            return byRatio.get(ratio);
        }
        // Reached when register was never called for this tier, type and ratio, so lookups must
        // come after registration.
        throw new IllegalStateException("Missing compressed Extras factory tile: " + tier + " / " + type + " / " + ratio);
    }

    static void registerTileEntities(IEventBus eventBus) {
        TILE_ENTITY_TYPES.register(eventBus);
    }

    /**
     * Calls get() on each holder, so the result holds resolved BlockEntityType values and not the
     * registry objects.
     */
    static List<BlockEntityType<?>> allTiles() {
        // Ordered by tier, then by factory type, then by ratio, following enum order; empty when
        // nothing was registered.
        List<BlockEntityType<?>> result = new ArrayList<>();
        for (Map<FactoryType, Map<CompressionRatio, TileEntityTypeRegistryObject<?>>> byType : FACTORIES.values()) {
            for (Map<CompressionRatio, TileEntityTypeRegistryObject<?>> byRatio : byType.values()) {
                for (TileEntityTypeRegistryObject<?> holder : byRatio.values()) {
                    result.add(holder.get());
                }
            }
        }
        return result;
    }

    /**
     * Item-to-item factory, used for SMELTING, ENRICHING and CRUSHING unless isAlloying claims the
     * type.
     */
    private static final class TileEntityCompressedItemFactory
            extends TileEntityExtraItemStackToItemStackFactory
            implements CompressedFactoryUpgradeTarget {
        private TileEntityCompressedItemFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
            super(blockProvider, pos, state);
            // Runs only after the parent constructor has finished, so it adjusts a fully built
            // factory.
            CompressedSlotCapacity.configure(this);
        }

        /**
         * Passes super.getOperationsPerTick(), the parent's own count; calling the overridden
         * getOperationsPerTick here would call back into this method and recurse without end.
         */
        @Override
        public AbsoluteInteger exactOperationsPerTick() {
            return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
        }

        @Override
        public int getOperationsPerTick() {
            // Int callers get the exact value after narrowOperations converts it, so both methods
            // always derive from the same computation.
            return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
        }

        /**
         * Returns the tile itself so code holding only the CompressedFactoryUpgradeTarget
         * interface can reach the block entity.
         */
        @Override
        public BlockEntity compressedFactory() {
            return this;
        }
    }

    /**
     * Item-plus-chemical factory, used for COMPRESSING, INFUSING, INJECTING and PURIFYING; its
     * operation and capacity handling matches the item factory.
     */
    private static final class TileEntityCompressedChemicalFactory
            extends TileEntityExtraItemStackChemicalToItemStackFactory
            implements CompressedFactoryUpgradeTarget {
        private TileEntityCompressedChemicalFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
            super(blockProvider, pos, state);
            CompressedSlotCapacity.configure(this);
        }

        @Override
        public AbsoluteInteger exactOperationsPerTick() {
            // Same reason as in the item factory: super avoids recursion through the overridden
            // getOperationsPerTick.
            return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
        }

        @Override
        public int getOperationsPerTick() {
            return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
        }

        @Override
        public BlockEntity compressedFactory() {
            return this;
        }
    }

    /**
     * Alloying factory, chosen whenever MekCompressionEvolvedCompat.isAlloying accepts the type,
     * before any other branch is tried.
     */
    private static final class TileEntityCompressedAlloyingFactory
            extends TileEntityExtraAlloyingFactory
            implements CompressedFactoryUpgradeTarget {
        private TileEntityCompressedAlloyingFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
            super(blockProvider, pos, state);
            CompressedSlotCapacity.configure(this);
        }

        @Override
        public AbsoluteInteger exactOperationsPerTick() {
            // Uses super for the parent count, as the other subclasses do, so the exact value
            // starts from the uncompressed operations.
            return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
        }

        @Override
        public int getOperationsPerTick() {
            return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
        }

        @Override
        public BlockEntity compressedFactory() {
            return this;
        }
    }

    /**
     * Sawing factory, chosen only for FactoryType.SAWING.
     */
    private static final class TileEntityCompressedSawingFactory
            extends TileEntityExtraSawingFactory
            implements CompressedFactoryUpgradeTarget {
        private TileEntityCompressedSawingFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
            super(blockProvider, pos, state);
            CompressedSlotCapacity.configure(this);
        }

        @Override
        public AbsoluteInteger exactOperationsPerTick() {
            // Derives the exact count from the parent's figure and the current block state, so the
            // state must be available when this is called.
            return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
        }

        @Override
        public int getOperationsPerTick() {
            return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
        }

        @Override
        public BlockEntity compressedFactory() {
            return this;
        }
    }

    /**
     * Combining factory, chosen only for FactoryType.COMBINING when isAlloying has rejected it.
     */
    private static final class TileEntityCompressedCombiningFactory
            extends TileEntityExtraCombiningFactory
            implements CompressedFactoryUpgradeTarget {
        private TileEntityCompressedCombiningFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
            super(blockProvider, pos, state);
            CompressedSlotCapacity.configure(this);
        }

        @Override
        public AbsoluteInteger exactOperationsPerTick() {
            return CompressedFactoryUtil.exactOperations(this, super.getOperationsPerTick(), getBlockState());
        }

        @Override
        public int getOperationsPerTick() {
            // Narrowed from the exact count, so the combining factory uses the same int conversion
            // as the other four.
            return CompressedFactoryUtil.narrowOperations(this, exactOperationsPerTick());
        }

        @Override
        public BlockEntity compressedFactory() {
            return this;
        }
    }
}
