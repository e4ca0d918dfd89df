/*
 * With Evolved Mekanism and Mekanism Extras loaded, checks where the alloying lane is registered
 * and what it builds. It is registered after the core lanes and only for the four core tiers. A
 * placed alloying factory uses Evolved's own tile class, with compressed operations, slot limits
 * and exact energy.
 */
package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.iglee42.evolvedmekanism.tiles.factory.TileEntityAlloyingFactory;

import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.tier.FactoryTier;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class EvolvedTest {

    @Test
    void alloyingLaneJoinsLastWithItsOwnTileAndExtrasTiersSkipIt() {
        String log = Hosts.loadLogged("evolvedmekanism", "mekanism_extras");
        // The log must report the upgrade contract count and list the flux addon as missing. The
        // whole log is the failure message.
        assertTrue(log.contains("upgrade contract: factories=720,"), log);
        assertTrue(log.contains("(fluxnetworks_ultimate_addon: MISSING)"), log);
        List<String> ids = new ArrayList<>();
        // Paths are collected in registry order, so indexes reflect registration order.
        BuiltInRegistries.BLOCK.keySet().forEach(id -> ids.add(id.getPath()));
        // 10 core lanes x 4 tiers x 11 ratios, then 4 Extras tiers x 9 lanes x 11 ratios
        assertEquals(440 + 396, ids.size());
        // Index 396 is the first alloying entry and 439 the last, so alloying closes the 440 core
        // ids before the Extras block starts.
        assertEquals("compressed_basic_alloying_factory_x2", ids.get(396));
        assertEquals("compressed_ultimate_alloying_factory_x532480", ids.get(439));
        // 44 = 4 core tiers × 11 ratios, so no Extras tier gets an alloying factory.
        assertEquals(44, ids.stream().filter(id -> id.contains("_alloying_")).count());

        String path = "compressed_elite_alloying_factory_x8";
        TileEntityFactory<?> tile = Hosts.place(new Level(false), path, new BlockPos(0, 0, 0));
        // The class is exactly Evolved's alloying tile, not a subclass of it.
        assertEquals(TileEntityAlloyingFactory.class, tile.getClass());
        // Elite at ratio 8: the tier's process count times 8.
        int ops = FactoryTier.ELITE.processes * 8;
        assertEquals(ops, tile.getOperationsPerTick());
        // Each slot accepts 64 × 8 = 512 of an empty stack.
        assertTrue(tile.getInventorySlots(null).stream().allMatch(slot -> slot.getLimit(ItemStack.EMPTY) == 64 * 8));
        assertInstanceOf(ExactFactoryEnergyContainer.class, tile.getEnergyContainer());
        long storage = Attribute.get(Hosts.block(path).builtInRegistryHolder(), AttributeEnergy.class).getStorage();
        // Capacity is the block's storage attribute times the operation count.
        assertEquals(storage * ops, tile.getMaxEnergy(0));
    }
}
