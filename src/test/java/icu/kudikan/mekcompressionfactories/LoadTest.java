/*
 * With no optional mods, checks that the core compressed factories register in order in the block,
 * item and block-entity registries. It also checks the startup log lines for the upgrade contract,
 * Extras compatibility and the parallelism seam, and that the capacity table validates.
 */
package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import icu.kudikan.mekcompressionfactories.common.capacity.CompressedFactoryCapacity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void loadsTheCoreFactoriesWithNoOptionalMods() {
        // Captures the log, which the text assertions below read.
        String text = Hosts.loadLogged();
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE)) {
            List<String> ids = new ArrayList<>();
            registry.keySet().forEach(id -> ids.add(id.toString()));
            // 396 = 4 tiers × 9 lanes × 11 ratios, the same per-tier count as the Extras lists.
            assertEquals(396, ids.size());
            assertEquals("mekcompression_factories:compressed_basic_smelting_factory_x2", ids.get(0));
            assertEquals("mekcompression_factories:compressed_ultimate_sawing_factory_x532480", ids.get(395));
            // Every id follows compressed_<tier>_<lane>_factory_x<ratio> in this mod's namespace.
            assertTrue(ids.stream().allMatch(id -> id.matches("mekcompression_factories:compressed_[a-z]+_[a-z]+_factory_x\\d+")));
        }
        assertTrue(BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath(MekCompression.MOD_ID,
                "compressed_elite_combining_factory_x2048")).isPresent());
        assertTrue(text.contains("Native factory upgrade contract: factories=648, extras=[]"), text);
        assertTrue(text.contains("Mekanism Extras compatibility: not installed"), text);
        assertTrue(text.contains("External parallelism seam: no external parallelism providers registered"), text);
        // validateTable must not throw for the registered table.
        assertDoesNotThrow(CompressedFactoryCapacity::validateTable);
    }
}
