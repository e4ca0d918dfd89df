/*
 * Registers one block and its block item for each supported factory type, tier and active
 * compression ratio, taking the block type from MekCompressionBlockTypes. The registry objects are
 * kept in nested enum maps for lookup. MekCompressionTileEntityTypes looks up these blocks when it
 * builds tile types, and the creative tab lists them through allFactoryBlocks.
 */
package icu.kudikan.mekcompressionfactories.common.registry;

import icu.kudikan.mekcompressionfactories.MekCompression;
import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.MekCompressionSupportedLanes;
import icu.kudikan.mekcompressionfactories.common.compat.MekCompressionCompat;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import mekanism.common.block.prefab.BlockFactoryMachine;
import mekanism.common.content.blocktype.Factory;
import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.item.block.machine.ItemBlockFactory;
import mekanism.common.registration.impl.BlockDeferredRegister;
import mekanism.common.registration.impl.BlockRegistryObject;
import mekanism.common.tier.FactoryTier;

public final class MekCompressionBlocks {
    public static final BlockDeferredRegister BLOCKS = new BlockDeferredRegister(MekCompression.MOD_ID);
    private static final Map<FactoryType, Map<FactoryTier, Map<CompressionRatio, BlockRegistryObject>>> FACTORIES =
            new EnumMap<>(FactoryType.class);

    static {
        for (FactoryType type : MekCompressionSupportedLanes.factoryTypes()) {
            Map<FactoryTier, Map<CompressionRatio, BlockRegistryObject>> byTier = new EnumMap<>(FactoryTier.class);
            for (FactoryTier tier : MekCompressionSupportedLanes.factoryTiers()) {
                Map<CompressionRatio, BlockRegistryObject> byRatio = new EnumMap<>(CompressionRatio.class);
                // Only ratios that MekCompressionCompat reports as active get a block, so a lookup
                // for any other ratio returns null.
                for (CompressionRatio ratio : MekCompressionCompat.activeCompressionRatios()) {
                    String id = factoryId(type, tier, ratio);
                    byRatio.put(ratio, registerFactory(id, MekCompressionBlockTypes.factory(type, tier, ratio)));
                }
                byTier.put(tier, byRatio);
            }
            FACTORIES.put(type, byTier);
        }
    }

    private MekCompressionBlocks() {
    }

    /**
     * The deferred register builds the block and its ItemBlockFactory later, through the supplier
     * and function. The Factory block type is captured now and used by the block.
     */
    private static BlockRegistryObject registerFactory(String name, Factory<?> blockType) {
        return BLOCKS.register(
                name,
                () -> new BlockFactoryMachine.BlockFactory(blockType),
                (block, properties) -> new ItemBlockFactory(block, properties)
        );
    }

    /**
     * Ids have the form compressed_<tier lower name>_<type component>_factory_<ratio suffix>. For
     * a lower name a, component b and suffix c this gives compressed_a_b_factory_c.
     */
    private static String factoryId(FactoryType type, FactoryTier tier, CompressionRatio ratio) {
        return "compressed_" + tier.getBaseTier().getLowerName()
                + '_' + type.getRegistryNameComponent()
                + "_factory_" + ratio.suffix();
    }

    /**
     * Throws NullPointerException for an unsupported type or tier, and returns null for an
     * inactive ratio.
     */
    public static BlockRegistryObject factoryBlock(FactoryType type, FactoryTier tier, CompressionRatio ratio) {
        return FACTORIES.get(type).get(tier).get(ratio);
    }

    /**
     * Flattens the maps into a new list in EnumMap order: by type, then tier, then ratio, each by
     * enum ordinal.
     */
    public static List<BlockRegistryObject> allFactoryBlocks() {
        return FACTORIES.values().stream()
                .flatMap(byTier -> byTier.values().stream())
                .flatMap(byRatio -> byRatio.values().stream())
                .toList();
    }
}
