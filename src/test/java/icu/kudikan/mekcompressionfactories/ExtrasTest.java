/*
 * Loads Mekanism Extras and checks the 396 compressed factories added for its four tiers. They
 * must appear in the block, block-entity and item registries and in the creative tab, in tier,
 * lane, ratio order after the core 396. Four sample factories must subclass the matching Extras
 * lane tile, scale operations and slot limits by the ratio, and expose the exact container's
 * handlers. Finally, an ultimate factory must take an absolute kit and become the Extras factory
 * in place.
 */
package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jerry.mekextras.common.tile.factory.TileEntityExtraCombiningFactory;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraFactory;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraItemStackChemicalToItemStackFactory;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraItemStackToItemStackFactory;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraSawingFactory;

import icu.kudikan.compressionupgradekit.api.CompressionRatio;
import icu.kudikan.compressionupgradekit.api.CompressionUpgradeGrade;
import icu.kudikan.compressionupgradekit.api.CompressionUpgradeKitItem;
import icu.kudikan.compressionupgradekit.api.CompressionUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;
import icu.kudikan.parallelapi.energy.ParallelEnergyCapabilities;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.capabilities.Capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import sonar.fluxnetworks.api.FluxCapabilities;

class ExtrasTest {

    /**
     * Builds a one-item stack of a kit item created for the given grade and ratio.
     */
    static ItemStack kit(CompressionUpgradeGrade grade, CompressionRatio ratio) {
        return new ItemStack(new CompressionUpgradeKitItem(grade, ratio, new Item.Properties()));
    }

    @Test
    void extrasTiersGetCompressedFactoriesWithTheirTilesEnergyAndUpgradeStep() {
        String log = Hosts.loadLogged("mekanism_extras");
        assertTrue(log.contains("Mekanism Extras compatibility: enabled"), log);
        List<String> extras = new ArrayList<>();
        // Nesting order is tier, then lane, then ratio, which is the order the registries must
        // show.
        for (String tier : "absolute supreme cosmic infinite".split(" ")) {
            for (String lane : "smelting enriching crushing compressing combining purifying injecting infusing sawing".split(" ")) {
                for (String ratio : "2 8 16 32 128 512 2048 8192 32768 131072 532480".split(" ")) {
                    extras.add("compressed_" + tier + "_" + lane + "_factory_x" + ratio);
                }
            }
        }
        List<String> items = new ArrayList<>();
        // The same list is cleared and refilled for each registry. After the loop it holds the
        // item registry's paths, which the creative tab check below reuses.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.ITEM)) {
            items.clear();
            registry.keySet().forEach(id -> items.add(id.getPath()));
            // 792 = 396 core-tier entries followed by the 396 Extras entries.
            assertEquals(792, items.size());
            assertTrue(items.subList(0, 396).stream().allMatch(id -> id.matches("compressed_(basic|advanced|elite|ultimate)_.*")));
            assertEquals(extras, items.subList(396, 792));
        }
        // The first creative tab lists every item, in item registry order.
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.iterator().next();
        assertEquals(items, tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false)).stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList());

        // Each case gives the expected Extras lane superclass, the operation count (a per-tier
        // base times the ratio) and the slot limit of 64 × ratio.
        record Case(String path, Class<?> lane, int operations, int slotLimit) {}
        Level level = new Level(false);
        BlockPos pos = new BlockPos(0, 64, 0);
        // Every case is placed at the same position, replacing the previous factory.
        for (Case c : List.of(new Case("compressed_absolute_smelting_factory_x8", TileEntityExtraItemStackToItemStackFactory.class, 11 * 8, 64 * 8),
                new Case("compressed_supreme_infusing_factory_x2048", TileEntityExtraItemStackChemicalToItemStackFactory.class, 13 * 2048, 64 * 2048),
                new Case("compressed_cosmic_combining_factory_x2", TileEntityExtraCombiningFactory.class, 15 * 2, 64 * 2),
                new Case("compressed_infinite_sawing_factory_x532480", TileEntityExtraSawingFactory.class, 17 * 532480, 64 * 532480))) {
            TileEntityExtraFactory<?> tile = Hosts.place(level, c.path(), pos);
            // The tile is a nested class of the compat tile holder, and its direct superclass is
            // the Extras lane class.
            assertTrue(tile.getClass().getName().startsWith("icu.kudikan.mekcompressionfactories.common.compat.MekCompressionExtrasFactoryTiles$"), c.path());
            assertSame(c.lane(), tile.getClass().getSuperclass());
            // The block entity type accepts the block state that was placed, so the pair is
            // registered together.
            assertTrue(tile.getType().isValid(level.getBlockState(pos)), c.path());
            assertEquals(c.operations(), tile.getOperationsPerTick());
            assertFalse(tile.getInventorySlots(null).isEmpty());
            tile.getInventorySlots(null).forEach(slot -> assertEquals(c.slotLimit(), slot.getLimit(ItemStack.EMPTY)));
            ExactFactoryEnergyContainer energy = ((IExactFactoryEnergyAccess) tile).exactFactoryEnergy();
            // Four capabilities return the container's own handler objects. Mekanism's strict
            // energy capability is served by the tile itself.
            assertSame(energy.bigIntegerHandler(), level.getCapability(ParallelEnergyCapabilities.BIG_INTEGER_BLOCK_CAPABILITY, pos, null));
            assertSame(energy.bigNumberHandler(), level.getCapability(FluxCapabilities.BIG_NUMBER_BLOCK, pos, null));
            assertSame(energy.fluxLongHandler(), level.getCapability(FluxCapabilities.BLOCK, pos, null));
            assertSame(energy.neoForgeHandler(), level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.EnergyStorage.BLOCK, pos, null));
            assertSame(tile, level.getCapability(Capabilities.STRICT_ENERGY.block(), pos, null));
        }
        // The infinite factory left in place is at the last grade.
        assertFalse(((CompressionUpgradeTarget) level.getBlockEntity(pos)).acceptsCompressionUpgrade(
                kit(CompressionUpgradeGrade.INFINITE, CompressionRatio.X532480)));

        CompressionUpgradeTarget ultimate = Hosts.place(level, "compressed_ultimate_smelting_factory_x8", pos);
        ItemStack kit = kit(CompressionUpgradeGrade.ABSOLUTE, CompressionRatio.X8);
        // The absolute kit at ratio 8 installs on the ultimate x8 factory. It swaps the block to
        // the absolute x8 block at the same position, puts an Extras lane tile there, and consumes
        // the kit stack.
        assertTrue(ultimate.installCompressionUpgrade(kit));
        assertSame(Hosts.block("compressed_absolute_smelting_factory_x8"), level.getBlockState(pos).getBlock());
        assertSame(TileEntityExtraItemStackToItemStackFactory.class, level.getBlockEntity(pos).getClass().getSuperclass());
        assertTrue(kit.isEmpty());
    }
}
