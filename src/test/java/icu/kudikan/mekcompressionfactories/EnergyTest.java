package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.parallelapi.ParallelNumbers;
import icu.kudikan.parallelapi.ParallelismRegistry;
import icu.kudikan.parallelapi.energy.BigIntegerEnergyStorage;
import icu.kudikan.parallelapi.energy.ParallelEnergyCapabilities;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.RelativeSide;
import mekanism.api.energy.IStrictEnergyHandler;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.block.prefab.BlockTile;
import mekanism.common.inventory.container.MekanismContainer;
import mekanism.common.inventory.container.sync.SyncableByteArray;
import mekanism.common.lib.transmitter.TransmissionType;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.component.config.DataType;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.HostStart;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sonar.fluxnetworks.api.FluxCapabilities;
import sonar.fluxnetworks.api.energy.BigNumber;
import sonar.fluxnetworks.api.energy.IBigNumberEnergyStorage;
import sonar.fluxnetworks.api.energy.IFNEnergyStorage;

import static icu.kudikan.parallelapi.energy.BigNumberValues.of;

class EnergyTest {
    static final String F = "compressed_basic_smelting_factory_x2", N = "mekcompression_factories:stored_big_number",
            S = "mekcompression_factories:stored_exact";
    static final BlockPos P = new BlockPos(0, 0, 0), Q = new BlockPos(1, 0, 0);
    static final List<BlockCapability<?, Direction>> CAPS = List.of(ParallelEnergyCapabilities.BIG_INTEGER_BLOCK_CAPABILITY,
            FluxCapabilities.BIG_NUMBER_BLOCK, FluxCapabilities.BLOCK, Capabilities.EnergyStorage.BLOCK,
            mekanism.common.capabilities.Capabilities.STRICT_ENERGY.block());
    static volatile long boost = 1;
    static Block plain;

    @BeforeAll
    static void load() {
        ParallelismRegistry.register(m -> ParallelNumbers.valueOf(boost));
        HostStart.load();
        plain = Hosts.plainMekanismFactory();
    }

    static ExactFactoryEnergyContainer e(BlockEntity tile) {
        return ((IExactFactoryEnergyAccess) tile).exactFactoryEnergy();
    }

    static BigInteger x(BlockEntity tile) {
        return e(tile).storedExact().toBigInteger();
    }

    @SuppressWarnings("unchecked")
    static ThreadLocal<Integer> depth() throws ReflectiveOperationException {
        Field f = ExactFactoryEnergyContainer.class.getDeclaredField("RECIPE_SCOPE_DEPTH");
        f.setAccessible(true);
        return (ThreadLocal<Integer>) f.get(null);
    }

    @Test
    void exactContainerTakesEnergyThroughAllFiveCapabilities() {
        boost = 1;
        Level l = new Level(false);
        TileEntityFactory<?> tile = Hosts.place(l, F, P);
        ExactFactoryEnergyContainer en = e(tile);
        assertSame(en, tile.getEnergyContainer());
        long storage = Attribute.get(tile.getBlockState().getBlock().builtInRegistryHolder(), AttributeEnergy.class).getStorage();
        BigInteger ops = ((CompressedFactoryUpgradeTarget) tile).exactOperationsPerTick().toBigIntegerExact();
        assertEquals(BigInteger.valueOf(storage).multiply(ops), en.capacityExact().toBigInteger());
        assertEquals(120000L, en.getMaxEnergy());
        TileEntityFactory<?> mek = Hosts.place(l, plain, Q);
        assertNull(e(mek));
        assertEquals(20000L, mek.getEnergyContainer().getMaxEnergy());
        CAPS.forEach(cap -> assertNull(l.getCapability(cap, Q, null)));

        boost = 1_000_000_000_000_000L; // capacity 1.2e20, past Long.MAX_VALUE
        BigIntegerEnergyStorage bi = l.getCapability(ParallelEnergyCapabilities.BIG_INTEGER_BLOCK_CAPABILITY, P, null);
        IBigNumberEnergyStorage bn = l.getCapability(FluxCapabilities.BIG_NUMBER_BLOCK, P, null);
        IFNEnergyStorage fl = l.getCapability(FluxCapabilities.BLOCK, P, null);
        IEnergyStorage fe = l.getCapability(Capabilities.EnergyStorage.BLOCK, P, null);
        IStrictEnergyHandler st = l.getCapability(mekanism.common.capabilities.Capabilities.STRICT_ENERGY.block(), P, null);
        assertEquals(0L, st.insertEnergy(5, Action.EXECUTE));
        assertEquals(Integer.MAX_VALUE, fe.receiveEnergy(Integer.MAX_VALUE, false));
        assertEquals(Integer.MAX_VALUE, fe.getEnergyStored());
        assertEquals(Integer.MAX_VALUE + 5L, fl.getEnergyStoredL());
        assertEquals(BigInteger.valueOf(1000), bn.receiveEnergy(of(1000), false).toBigInteger());
        assertEquals(Long.MAX_VALUE, fl.receiveEnergyL(Long.MAX_VALUE, false));
        BigInteger p63 = BigInteger.ONE.shiftLeft(63);
        assertEquals(p63, bi.receiveEnergyBI(p63, false));
        BigInteger sum = p63.add(BigInteger.valueOf(Long.MAX_VALUE)).add(BigInteger.valueOf(Integer.MAX_VALUE + 1005L));
        assertEquals(sum, x(tile));
        assertEquals(sum, bi.getEnergyStoredBI());
        assertEquals(sum, bn.getEnergyStored().toBigInteger());
        assertEquals(Long.MAX_VALUE, fl.getEnergyStoredL());
        assertEquals(Long.MAX_VALUE, st.getEnergy(0));
        assertEquals(Integer.MAX_VALUE, fe.getEnergyStored());
        assertEquals(BigInteger.ZERO, bi.extractEnergyBI(sum, false));
        assertEquals(0, bn.extractEnergy(of(1), false).signum());
        assertEquals(0L, fl.extractEnergyL(1, false));
        assertEquals(0, fe.extractEnergy(1, false));
        assertEquals(0L, st.extractEnergy(1, Action.EXECUTE));
        assertEquals(sum, x(tile));
    }

    @Test
    void onlyInputSidesExposeTheHandlers() {
        Level l = new Level(false);
        l.setBlock(P, Hosts.block(F).defaultBlockState().setValue(BlockTile.FACING, Direction.EAST), Block.UPDATE_ALL);
        TileEntityFactory<?> tile = (TileEntityFactory<?>) l.getBlockEntity(P);
        Set<DataType> open = EnumSet.of(DataType.INPUT, DataType.INPUT_1, DataType.INPUT_2, DataType.INPUT_OUTPUT, DataType.ENERGY);
        for (DataType type : DataType.values()) {
            tile.getConfig().setDataType(TransmissionType.ENERGY, RelativeSide.fromDirections(Direction.EAST, Direction.NORTH), type);
            for (BlockCapability<?, Direction> cap : CAPS) {
                assertEquals(open.contains(type), l.getCapability(cap, P, Direction.NORTH) != null, type + " " + cap.name());
                assertNotNull(l.getCapability(cap, P, null));
            }
        }
    }

    @Test
    void serverTickRefreshesCapacityAndProcessesInScope() throws Exception {
        boost = 1;
        Level l = new Level(false);
        TileEntityFactory<?> tile = Hosts.place(l, F, P);
        ExactFactoryEnergyContainer en = e(tile);
        en.insertExact(of(1000), false);
        tile.getInventorySlots(null).get(0).setStack(new ItemStack(new Item(new Item.Properties())));
        boost = 2;
        assertEquals(120000L, en.getMaxEnergy());
        l.tick();
        assertEquals(240000L, en.getMaxEnergy());
        assertEquals(950L, en.getEnergy());
        assertEquals(0, depth().get());
    }

    @Test
    void exactEnergySurvivesSaveLoadUpdateTagAndMenuSync() {
        boost = 1;
        Level l = new Level(false), client = new Level(true);
        HolderLookup.Provider reg = l.registryAccess();
        BlockEntity tile = Hosts.place(l, F, P);
        BigInteger big = BigInteger.ONE.shiftLeft(64).add(BigInteger.valueOf(7));
        e(tile).setEnergyExact(big);
        CompoundTag tag = tile.saveWithFullMetadata(reg);
        assertEquals(Long.MAX_VALUE, tag.getLong("stored"));
        assertEquals(big.toString(), tag.getString(S));
        assertEquals(big, BigNumber.fromNBT(tag.getCompound(N)).toBigInteger());
        BlockEntity fresh = Hosts.place(l, F, Q);
        fresh.loadWithComponents(tag, reg);
        assertEquals(big, x(fresh));
        BlockEntity updated = Hosts.place(client, F, P);
        updated.handleUpdateTag(tile.getUpdateTag(reg), reg);
        assertEquals(big, x(updated));
        BlockEntity synced = Hosts.place(client, F, Q);
        List<SyncableByteArray> server = new MekanismContainer((TileEntityMekanism) tile).getTrackedData();
        assertEquals(1, server.size());
        new MekanismContainer((TileEntityMekanism) synced).getTrackedData().get(0).set(server.get(0).get());
        assertEquals(big, x(synced));
    }

    @Test
    void containerRules() throws Exception {
        boost = 1;
        ExactFactoryEnergyContainer en = e(Hosts.place(new Level(false), F, P));
        en.setEnergyExact(of(500000));
        assertEquals(BigInteger.valueOf(500000), en.capacityExact().toBigInteger());
        en.extractExact(of(100000), false);
        assertEquals(400000L, en.getMaxEnergy());
        en.extractExact(of(350000), false);
        assertEquals(120000L, en.getMaxEnergy());
        assertEquals(-5L, en.insert(-5, Action.EXECUTE, AutomationType.EXTERNAL));
        assertEquals(0, en.insertExact(of(-5), false).signum());
        assertEquals(30L, en.insert(70030, Action.EXECUTE, AutomationType.EXTERNAL));
        assertEquals(10L, en.insert(10, Action.EXECUTE, AutomationType.EXTERNAL));
        assertThrows(IllegalArgumentException.class, () -> en.setEnergy(-1));
        assertEquals(120000L, en.getEnergy());

        CompoundTag t = new CompoundTag();
        t.put(N, new CompoundTag());
        t.putString(S, "12x");
        t.putLong("stored", 77);
        en.readPersistentData(t);
        assertEquals(77L, en.getEnergy());
        t.putString(S, "123");
        en.readPersistentData(t);
        assertEquals(123L, en.getEnergy());
        t.put(N, of(9).toNBT());
        en.readPersistentData(t);
        assertEquals(9L, en.getEnergy());
        en.readPersistentData(new CompoundTag());
        assertEquals(9L, en.getEnergy());

        ThreadLocal<Integer> d = depth();
        ExactFactoryEnergyContainer.beginRecipeEnergyScope();
        ExactFactoryEnergyContainer.beginRecipeEnergyScope();
        assertEquals(0L, en.extract(5, Action.EXECUTE, AutomationType.EXTERNAL));
        assertEquals(5L, en.extract(5, Action.EXECUTE, AutomationType.INTERNAL));
        ExactFactoryEnergyContainer.endRecipeEnergyScope();
        assertEquals(1, d.get());
        ExactFactoryEnergyContainer.endRecipeEnergyScope();
        ExactFactoryEnergyContainer.endRecipeEnergyScope(); // unmatched end must not go below zero
        ExactFactoryEnergyContainer.beginRecipeEnergyScope();
        assertEquals(1, d.get());
        ExactFactoryEnergyContainer.endRecipeEnergyScope();
        assertEquals(0, d.get());
    }
}
