/*
 * Checks how a compression upgrade kit turns a compressed factory into the next grade of the same
 * lane and ratio, both through the target interface on the tile and through the static accepts and
 * install calls. Every placement uses one fixed position, faces east so a kept facing is visible,
 * and kits come in stacks of two so a spent kit shows as a count of one. A successful install
 * swaps block and tile while carrying over facing and exact stored energy, and each refusal must
 * leave state, tile and kit count untouched. Id parsing is probed with bare blocks registered
 * under chosen ids, which split accepting a target from being able to install into it.
 */
package icu.kudikan.mekcompressionfactories;

import static icu.kudikan.compressionupgradekit.api.CompressionRatio.X2;
import static icu.kudikan.compressionupgradekit.api.CompressionRatio.X8;
import static icu.kudikan.compressionupgradekit.api.CompressionUpgradeGrade.ABSOLUTE;
import static icu.kudikan.compressionupgradekit.api.CompressionUpgradeGrade.ADVANCED;
import static icu.kudikan.compressionupgradekit.api.CompressionUpgradeGrade.ELITE;
import static icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeHandler.accepts;
import static icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeHandler.install;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import icu.kudikan.compressionupgradekit.api.CompressionRatio;
import icu.kudikan.compressionupgradekit.api.CompressionUpgradeGrade;
import icu.kudikan.compressionupgradekit.api.CompressionUpgradeKitItem;
import icu.kudikan.compressionupgradekit.api.CompressionUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;

import java.math.BigInteger;
import java.util.List;

import mekanism.common.block.prefab.BlockTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.HostStart;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sonar.fluxnetworks.api.energy.BigNumber;

class UpgradeTest {
    /**
     * Every placement goes to this one spot, so each install or refusal is checked by reading the
     * same position back from the level.
     */
    static final BlockPos POS = new BlockPos(1, 2, 3);

    /**
     * JUnit runs this once before the first test of the class, so all tests here share what it
     * loads.
     */
    @BeforeAll
    static void load() {
        HostStart.load();
    }

    /**
     * Two kits per stack: a consumed kit leaves 1, and a refusal must leave 2, so use or non-use
     * shows in the count.
     */
    static ItemStack kits(CompressionUpgradeGrade grade, CompressionRatio ratio) {
        return new ItemStack(new CompressionUpgradeKitItem(grade, ratio, new Item.Properties()), 2);
    }

    /**
     * EAST is not the default facing, so a test can tell whether an upgrade carried the facing
     * over; the returned tile is the one the level made for the block.
     */
    static BlockEntity factory(Level level, String path) {
        level.setBlock(POS, Hosts.block(path).defaultBlockState().setValue(BlockTile.FACING, Direction.EAST), Block.UPDATE_ALL);
        return level.getBlockEntity(POS);
    }

    @Test
    void advancedKitUpgradesABasicFactoryKeepingFacingAndExactEnergy() {
        // false gives a server-side level; the refusal test passes true for its client case.
        Level level = new Level(false);
        BlockEntity basic = factory(level, "compressed_basic_smelting_factory_x8");
        ((IExactFactoryEnergyAccess) basic).exactFactoryEnergy().insertExact(new BigNumber(BigInteger.valueOf(12345)), false);
        ItemStack kits = kits(ADVANCED, X8);
        assertTrue(((CompressionUpgradeTarget) basic).installCompressionUpgrade(kits));
        BlockState state = level.getBlockState(POS);
        // Same lane and ratio, one grade up: basic x8 with an ADVANCED X8 kit becomes advanced x8.
        assertSame(Hosts.block("compressed_advanced_smelting_factory_x8"), state.getBlock());
        assertEquals(Direction.EAST, state.getValue(BlockTile.FACING));
        // Fetched again because the install replaces the tile; its state must be the very state
        // object the level now holds.
        BlockEntity advanced = level.getBlockEntity(POS);
        assertSame(state, advanced.getBlockState());
        assertEquals(BigInteger.valueOf(12345), ((IExactFactoryEnergyAccess) advanced).exactFactoryEnergy().storedExact().toBigInteger());
        // One of the two kits was spent.
        assertEquals(1, kits.getCount());
    }

    @Test
    void wrongGradeWrongRatioLastGradeClientSideAndOtherBlocksAreRefused() {
        record Case(boolean client, String path, CompressionUpgradeGrade grade, CompressionRatio ratio) {}
        // In order: ELITE skips a grade over basic, X2 does not match the x8 factory, an ultimate
        // factory takes no ABSOLUTE kit, and a client-side level refuses even a fitting kit.
        for (Case c : List.of(new Case(false, "compressed_basic_smelting_factory_x8", ELITE, X8),
                new Case(false, "compressed_basic_smelting_factory_x8", ADVANCED, X2),
                new Case(false, "compressed_ultimate_smelting_factory_x8", ABSOLUTE, X8),
                new Case(true, "compressed_basic_smelting_factory_x8", ADVANCED, X8))) {
            Level level = new Level(c.client());
            BlockEntity tile = factory(level, c.path());
            BlockState state = level.getBlockState(POS);
            ItemStack kits = kits(c.grade(), c.ratio());
            // The case record's toString names whichever case failed.
            assertFalse(((CompressionUpgradeTarget) tile).installCompressionUpgrade(kits), c.toString());
            // A refusal must change nothing: same state object, same tile object, both kits left.
            assertSame(state, level.getBlockState(POS));
            assertSame(tile, level.getBlockEntity(POS));
            assertEquals(2, kits.getCount());
        }
        Level level = new Level(false);
        // A plain Mekanism factory is checked through the static install call rather than through
        // the target interface cast used for the compressed ones.
        BlockEntity plain = Hosts.place(level, Hosts.plainMekanismFactory(), POS);
        ItemStack kits = kits(ADVANCED, X8);
        assertFalse(install(plain, kits));
        assertSame(plain, level.getBlockEntity(POS));
        assertEquals(2, kits.getCount());
    }

    /**
     * Registers a bare Block with default properties, so tests can pick any namespace and path as
     * an id with no factory tile behind it.
     */
    static Block register(String namespace, String path) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath(namespace, path), new Block(BlockBehaviour.Properties.of()));
    }

    /**
     * Puts the block into the level and builds a separate BlockEntity with a null type on its
     * default state, so the checks run on the block id alone.
     */
    static BlockEntity entity(Level level, Block block) {
        level.setBlock(POS, block.defaultBlockState(), Block.UPDATE_ALL);
        BlockEntity entity = new BlockEntity(null, POS, block.defaultBlockState());
        entity.setLevel(level);
        return entity;
    }

    @Test
    void idParsingSplitsGradeTypeAndRatioAndRefusesMalformedIds() {
        String mod = MekCompression.MOD_ID;
        Level level = new Level(false);
        // Targets are plain blocks: a lax parse would be accepted, and an install has no upgrade tile to load into.
        register(mod, "compressed_advanced_odd_lane_factory_x8");
        register(mod, "compressed_advanced__factory_x8");
        Block odd = register(mod, "compressed_basic_odd_lane_factory_x8");
        ItemStack kits = kits(ADVANCED, X8);
        // Accepted although the type odd_lane holds an underscore, so the parse keeps a multi-part
        // type whole.
        assertTrue(accepts(entity(level, odd), kits));
        // Accepted yet not installed: the target is a bare block with no upgrade tile, and the odd
        // block and both kits stay.
        assertFalse(install(entity(level, odd), kits));
        assertSame(odd, level.getBlockState(POS).getBlock());
        assertEquals(2, kits.getCount());
        // Each id breaks one part: another namespace, a wrong prefix, an unknown grade, an empty
        // type, a ratio not led by x, a ratio of 7 that no CompressionRatio has, and text trailing
        // the ratio.
        for (String[] id : new String[][] {{"elsewhere", "compressed_basic_odd_lane_factory_x8"},
                {mod, "compressor_basic_odd_lane_factory_x8"}, {mod, "compressed_mega_odd_lane_factory_x8"},
                {mod, "compressed_basic__factory_x8"}, {mod, "compressed_basic_odd_lane_factory_y8"},
                {mod, "compressed_basic_odd_lane_factory_x7"}, {mod, "compressed_basic_odd_lane_factory_x8q"}}) {
            assertFalse(accepts(entity(level, register(id[0], id[1])), kits), id[1]);
        }
        // A target with no upgrade tile puts the old factory back with its saved data.
        register(mod, "compressed_absolute_smelting_factory_x2");
        BlockEntity ultimate = factory(level, "compressed_ultimate_smelting_factory_x2");
        ((IExactFactoryEnergyAccess) ultimate).exactFactoryEnergy().insertExact(new BigNumber(BigInteger.valueOf(12345)), false);
        // ABSOLUTE X2 fits the ultimate x2 factory by grade and ratio, so the false result comes
        // from the bare target block.
        assertFalse(install(ultimate, kits(ABSOLUTE, X2)));
        assertSame(Hosts.block("compressed_ultimate_smelting_factory_x2"), level.getBlockState(POS).getBlock());
        assertEquals(Direction.EAST, level.getBlockState(POS).getValue(BlockTile.FACING));
        // Read from whatever tile the level now holds, so the check passes whether the old tile
        // was kept or rebuilt from its saved data.
        assertEquals(BigInteger.valueOf(12345), ((IExactFactoryEnergyAccess) level.getBlockEntity(POS)).exactFactoryEnergy().storedExact().toBigInteger());
    }
}
