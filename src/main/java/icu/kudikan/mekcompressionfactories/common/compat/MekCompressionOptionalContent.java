/*
 * Collects Extras factory blocks in a static list as they are added and returns unmodifiable
 * copies, so a list already returned does not show blocks added afterwards.
 */
package icu.kudikan.mekcompressionfactories.common.compat;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.registration.impl.BlockRegistryObject;

public final class MekCompressionOptionalContent {
    private static final List<BlockRegistryObject> EXTRAS_FACTORY_BLOCKS = new ArrayList<>();

    private MekCompressionOptionalContent() {
    }

    public static void addExtrasFactoryBlock(BlockRegistryObject block) {
        EXTRAS_FACTORY_BLOCKS.add(block);
    }

    public static List<BlockRegistryObject> extrasFactoryBlocks() {
        return List.copyOf(EXTRAS_FACTORY_BLOCKS);
    }
}
