/*
 * Exercises placed compressed factories, and the helper calls the mod exposes, on blocks in a test
 * level. Factories are fetched by registry paths of the form compressed_tier_type_factory_xratio,
 * and a plain Mekanism factory is the control whose values must come back unscaled. Operation
 * counts, slot limits, tool rules for drops and the creative tab's contents are checked, with big
 * values read exactly so an overflow fails a test rather than passing unseen.
 */
package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.capacity.CompressedFactoryCapacity;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.mekcompressionfactories.common.inventory.CompressedSlotCapacity;
import icu.kudikan.mekcompressionfactories.common.inventory.ICompressedSlotCapacity;
import icu.kudikan.mekcompressionfactories.common.registry.MekCompressionCreativeTabs;
import icu.kudikan.mekcompressionfactories.common.tile.factory.TileEntityCompressedChemicalFactory;
import icu.kudikan.mekcompressionfactories.common.tile.factory.TileEntityCompressedCombiningFactory;
import icu.kudikan.mekcompressionfactories.common.tile.factory.TileEntityCompressedItemFactory;
import icu.kudikan.mekcompressionfactories.common.tile.factory.TileEntityCompressedSawingFactory;
import icu.kudikan.parallelapi.ParallelNumbers;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.inventory.slot.BasicInventorySlot;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.HostStart;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

class WorldTest {

    /**
     * A plain Mekanism factory block, fetched once and used as the control that compressed rules
     * must leave alone.
     */
    private static Block plain;

    @BeforeAll
    static void load() {
        HostStart.load();
        plain = Hosts.plainMekanismFactory();
    }

    private static BlockState state(String path) {
        return Hosts.block(path).defaultBlockState();
    }

    /**
     * longValueExact throws instead of truncating, so a value beyond the long range fails the
     * assertion rather than being compared as a wrapped number.
     */
    private static long exact(AbsoluteInteger value) {
        return value.toBigIntegerExact().longValueExact();
    }

    @Test
    void placedFactoryHasItsLaneTileScaledOperationsAndTicksServerSide() {
        Level level = new Level(false);
        // Eight lanes; item lanes share one tile class and the chemical lanes another. Map.of
        // gives no iteration order, so each tile gets its own x position and the smelter is picked
        // by key.
        Map<String, Class<?>> lanes = Map.of("smelting", TileEntityCompressedItemFactory.class, "enriching", TileEntityCompressedItemFactory.class,
                "compressing", TileEntityCompressedChemicalFactory.class, "injecting", TileEntityCompressedChemicalFactory.class,
                "infusing", TileEntityCompressedChemicalFactory.class, "purifying", TileEntityCompressedChemicalFactory.class,
                "combining", TileEntityCompressedCombiningFactory.class, "sawing", TileEntityCompressedSawingFactory.class);
        int x = 0;
        TileEntityFactory<?> smelter = null;
        for (Map.Entry<String, Class<?>> lane : lanes.entrySet()) {
            TileEntityFactory<?> tile = Hosts.place(level, "compressed_elite_" + lane.getKey() + "_factory_x8", new BlockPos(x++, 0, 0));
            assertEquals(lane.getValue(), tile.getClass(), lane.getKey());
            // Elite has 7 processes in Mekanism; times the ratio 8 that gives 56, and the int
            // count and the exact count must agree.
            assertEquals(7 * 8, tile.getOperationsPerTick());
            assertEquals(56L, exact(((CompressedFactoryUpgradeTarget) tile).exactOperationsPerTick()));
            smelter = lane.getKey().equals("smelting") ? tile : smelter;
        }
        // Five of an ad hoc item give the smelter work; insert returning 0 means all 1000 energy
        // was taken.
        smelter.getInventorySlots(null).get(0).setStack(new ItemStack(new Item(new Item.Properties()), 5));
        assertEquals(0L, smelter.getEnergyContainer().insert(1000L, Action.EXECUTE, AutomationType.EXTERNAL));
        long perTick = smelter.getEnergyContainer().getEnergyPerTick();
        assertTrue(perTick > 0);
        // One tick on a server-side level must spend exactly one tick's usage, 1000 - perTick,
        // showing the placed tile ticks and runs.
        level.tick();
        assertEquals(1000L - perTick, smelter.getEnergyContainer().getEnergy());
    }

    @Test
    void operationRulesClampScaleAndBoundByEnergy() {
        BlockState other = plain.defaultBlockState();
        // A base of -3 with X8 still comes out as 8, the ratio itself.
        assertEquals(8L, exact(CompressedFactoryCapacity.operationsPerTick(null, -3, CompressionRatio.X8)));
        // For a block that is not compressed, the exact count of a negative base clamps to 0,
        // while the int scaling hands -2 back unchanged.
        assertEquals(0L, exact(CompressedFactoryUtil.exactOperations(null, -2, other)));
        assertEquals(-2, CompressedFactoryUtil.scaleOperations(null, -2, other));
        AbsoluteInteger huge = ParallelNumbers.fromBigInteger(BigInteger.TWO.pow(70));
        // With 2^70 asked for: an energy cost of 0 gives Integer.MAX_VALUE, and so does 50, since
        // Long.MAX_VALUE / 50 is still past the int range.
        assertEquals(Integer.MAX_VALUE, CompressedFactoryCapacity.operationsPerTickInt(huge, 0L));
        assertEquals(Integer.MAX_VALUE, CompressedFactoryCapacity.operationsPerTickInt(huge, 50L));
        // 9_223_372 is Long.MAX_VALUE divided by 1_000_000_000_000, rounded down, so energy per
        // operation bounds the count.
        assertEquals(9_223_372, CompressedFactoryCapacity.operationsPerTickInt(huge, 1_000_000_000_000L));
        assertEquals(0, CompressedFactoryCapacity.operationsPerTickInt(ParallelNumbers.valueOf(0), 5L));
        // A negative shrink leaves 600 as it is.
        assertEquals(600L, exact(CompressedFactoryCapacity.shrinkSafe(ParallelNumbers.valueOf(600), -5)));
    }

    @Test
    void compressedSlotsWidenSaturateAndKeepWhatTheyHold() {
        Level level = new Level(false);
        TileEntityFactory<?> x8 = Hosts.place(level, "compressed_elite_smelting_factory_x8", new BlockPos(0, 0, 0));
        TileEntityFactory<?> top = Hosts.place(level, "compressed_ultimate_sawing_factory_x131072", new BlockPos(1, 0, 0));
        TileEntityFactory<?> mek = Hosts.place(level, plain, new BlockPos(2, 0, 0));
        // 14 slots is twice the elite tier's 7 processes.
        assertEquals(14, x8.getInventorySlots(null).size());
        for (IInventorySlot slot : x8.getInventorySlots(null)) {
            // 512 is the usual 64 times the ratio 8.
            assertEquals(512, slot.getLimit(ItemStack.EMPTY));
        }
        for (IInventorySlot slot : top.getInventorySlots(null)) {
            // 8_388_608 is 64 times 131072.
            assertEquals(8_388_608, slot.getLimit(ItemStack.EMPTY));
        }
        assertFalse(mek.getInventorySlots(null).isEmpty());
        // Plain Mekanism slots stay BasicInventorySlot with the usual 64.
        for (IInventorySlot slot : mek.getInventorySlots(null)) {
            assertTrue(slot instanceof BasicInventorySlot);
            assertEquals(64, slot.getLimit(ItemStack.EMPTY));
        }
        IInventorySlot slot = x8.getInventorySlots(null).get(0);
        ICompressedSlotCapacity widened = (ICompressedSlotCapacity) slot;
        // With 500 items held and a capacity of 100 set, the limit stays at 500, never below what
        // the slot already holds.
        slot.setStack(new ItemStack(new Item(new Item.Properties()), 500));
        widened.mekcompressionfactories$setExactSlotCapacity(ParallelNumbers.valueOf(100), 500);
        assertEquals(500, slot.getLimit(ItemStack.EMPTY));
        // 2^40 does not fit an int, so the limit saturates at Integer.MAX_VALUE.
        widened.mekcompressionfactories$setExactSlotCapacity(ParallelNumbers.fromBigInteger(BigInteger.TWO.pow(40)), 500);
        assertEquals(Integer.MAX_VALUE, slot.getLimit(ItemStack.EMPTY));
    }

    @Test
    void compressedBlocksDropWithoutTheToolOthersKeepTheirRule() {
        assertFalse(state("compressed_elite_smelting_factory_x8").requiresCorrectToolForDrops());
        assertTrue(plain.defaultBlockState().requiresCorrectToolForDrops());
    }

    @Test
    void creativeTabListsEveryFactoryInTypeTierRatioOrder() {
        List<String> want = new ArrayList<>();
        // The type order is fixed, not alphabetical, and includes crushing, which the lane map in
        // the first test leaves out.
        for (String type : "smelting enriching crushing compressing combining purifying injecting infusing sawing".split(" ")) {
            for (String tier : "basic advanced elite ultimate".split(" ")) {
                for (CompressionRatio ratio : CompressionRatio.baseCompressedValues()) {
                    want.add(MekCompression.MOD_ID + ":compressed_" + tier + "_" + type + "_factory_" + ratio.suffix());
                }
            }
        }
        CreativeModeTab tab = MekCompressionCreativeTabs.FACTORY_TAB.get();
        List<String> got = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false)).stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList();
        // 396 is 9 types times 4 tiers times 11 ratios, so baseCompressedValues must yield 11
        // ratios.
        assertEquals(396, got.size());
        assertEquals(want, got);
        // The tab's icon is the first entry, basic smelting at the first ratio.
        assertEquals(want.get(0), BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()).toString());
    }

    @Test
    void callsForOtherModsScaleOnlyCompressedBlocks() {
        // 512 for basic x8 equals the elite x8 slot limit above, both being 64 times 8; a plain
        // block gets null.
        assertEquals(512L, exact(CompressedSlotCapacity.exactItemSlotCapacity(state("compressed_basic_smelting_factory_x8"))));
        assertNull(CompressedSlotCapacity.exactItemSlotCapacity(plain.defaultBlockState()));
        // The two-argument scaling gives 3 times 2048 = 6144 on a compressed block and hands 3
        // back unchanged on a plain one.
        assertEquals(3 * 2048, CompressedFactoryUtil.scaleOperations(3, state("compressed_advanced_combining_factory_x2048")));
        assertEquals(3, CompressedFactoryUtil.scaleOperations(3, plain.defaultBlockState()));
    }
}
