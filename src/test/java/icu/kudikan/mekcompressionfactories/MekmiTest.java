/*
 * With the mekmi mod loaded, checks that 18 ratios per tier and lane are registered, up to
 * x68157440. It also checks that slot limits of 64 × ratio saturate at Integer.MAX_VALUE instead
 * of overflowing.
 */
package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.HostStart;

import org.junit.jupiter.api.Test;

class MekmiTest {

    @Test
    void mekmiRegistersAllEighteenRatiosWithSaturatingSlotLimits() {
        HostStart.load("mekmi");
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE)) {
            List<String> ids = new ArrayList<>();
            registry.keySet().forEach(id -> ids.add(id.getPath()));
            // 648 = 36 tier-lane pairs × 18 ratios.
            assertEquals(648, ids.size());
            // Index 17 is the 18th entry, so the largest ratio closes each tier-lane run.
            assertEquals("compressed_basic_smelting_factory_x68157440", ids.get(17));
            assertEquals("compressed_ultimate_sawing_factory_x68157440", ids.get(647));
        }
        Level level = new Level(false);
        // 64 × 17,039,360 = 1,090,519,040, which still fits in an int.
        assertEquals(64 * 17039360, slotLimit(level, 17039360));
        // 64 × 34,078,720 = 2,181,038,080 exceeds Integer.MAX_VALUE, so the limit is clamped.
        assertEquals(Integer.MAX_VALUE, slotLimit(level, 34078720));
    }

    private static int slotLimit(Level level, int ratio) {
        // Each factory is placed at x = ratio so the two calls do not overwrite each other.
        TileEntityMekanism tile = Hosts.place(level, "compressed_basic_smelting_factory_x" + ratio, new BlockPos(ratio, 0, 0));
        return tile.getInventorySlots(null).get(0).getLimit(ItemStack.EMPTY);
    }
}
