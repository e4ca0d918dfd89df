/*
 * Mod entry point whose constructor first runs the capacity table check and then the capacity
 * self-test, so a failing check throws before anything is registered. It then prepares optional
 * compat content and attaches the block, tile entity and creative tab registers and the capability
 * listener to the mod event bus. The result of preparing optional content is kept only to report
 * it in the final log lines.
 */
package icu.kudikan.mekcompressionfactories;

import icu.kudikan.mekcompressionfactories.common.capacity.CompressedFactoryCapacity;
import icu.kudikan.mekcompressionfactories.common.capacity.CompressedFactoryCapacitySelfTest;
import icu.kudikan.mekcompressionfactories.common.compat.MekCompressionCompat;
import icu.kudikan.mekcompressionfactories.common.registry.MekCompressionBlockTypes;
import icu.kudikan.mekcompressionfactories.common.registry.MekCompressionBlocks;
import icu.kudikan.mekcompressionfactories.common.registry.MekCompressionCreativeTabs;
import icu.kudikan.mekcompressionfactories.common.registry.MekCompressionFactoryCapabilities;
import icu.kudikan.mekcompressionfactories.common.registry.MekCompressionTileEntityTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(MekCompression.MOD_ID)
public final class MekCompression {

    public static final String MOD_ID = "mekcompression_factories";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public MekCompression(IEventBus modEventBus, ModContainer modContainer) {
        CompressedFactoryCapacity.validateTable();
        CompressedFactoryCapacitySelfTest.run();
        boolean extrasLoaded = MekCompressionCompat.prepareOptionalContent();

        MekCompressionBlocks.BLOCKS.register(modEventBus);
        LOGGER.info(
                "Native factory upgrade contract: {}",
                MekCompressionBlockTypes.validateUpgradeSupport());
        MekCompressionTileEntityTypes.TILE_ENTITY_TYPES.register(modEventBus);
        MekCompressionCompat.registerOptionalTileEntities(modEventBus);
        // Only subscribes here; registerCapabilities runs later, when the bus posts its event.
        modEventBus.addListener(MekCompressionFactoryCapabilities::registerCapabilities);
        MekCompressionCreativeTabs.TABS.register(modEventBus);
        LOGGER.info("More Compressed Mek Factories loaded: base factory tiers registered");
        LOGGER.info(
                "Mekanism Extras compatibility: {}",
                extrasLoaded ? "enabled" : "not installed");
        LOGGER.info("External parallelism seam: {}", MekCompressionCompat.seamSummary());
    }
}
