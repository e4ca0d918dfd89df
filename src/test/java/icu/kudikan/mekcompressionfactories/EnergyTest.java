/*
 * Exercises the BigInteger-backed energy container that compressed factories use in place of
 * Mekanism's long container. It covers capacity scaling with a parallelism boost, the five energy
 * capabilities with their saturating narrow views, and which sides expose them. It also covers
 * refresh on a server tick with the recipe scope, save/load, update-tag and menu sync, and the
 * container's rules for edge inputs. One provider registered in load() returns the static boost
 * for every machine, so each test sets boost before it places or ticks a factory. exactEnergy and
 * storedExact reach the container through the IExactFactoryEnergyAccess cast, and depth reads its
 * private per-thread scope counter by reflection.
 */
package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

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
    /**
     * FACTORY is the smallest compressed factory, basic smelting at ratio 2. The two keys name the
     * tag entries the container writes beside Mekanism's own "stored" long.
     */
    static final String FACTORY = "compressed_basic_smelting_factory_x2",
            STORED_NUMBER_KEY = "mekcompression_factories:stored_big_number",
            STORED_EXACT_KEY = "mekcompression_factories:stored_exact";
    static final BlockPos POS = new BlockPos(0, 0, 0), SECOND_POS = new BlockPos(1, 0, 0);
    /**
     * The five block capabilities run from the widest number type down to Mekanism's strict
     * handler. Several tests check them together, in this order.
     */
    static final List<BlockCapability<?, Direction>> ENERGY_CAPABILITIES = List.of(ParallelEnergyCapabilities.BIG_INTEGER_BLOCK_CAPABILITY,
            FluxCapabilities.BIG_NUMBER_BLOCK, FluxCapabilities.BLOCK, Capabilities.EnergyStorage.BLOCK,
            mekanism.common.capabilities.Capabilities.STRICT_ENERGY.block());
    /**
     * Volatile because the provider reads it on each query. Changing it between steps changes what
     * later lookups and ticks see.
     */
    static volatile long boost = 1;
    static Block plain;

    @BeforeAll
    static void load() {
        // The provider ignores the machine it is given and answers with the current boost, so
        // every factory gets the same multiplier.
        ParallelismRegistry.register(machine -> ParallelNumbers.valueOf(boost));
        HostStart.load();
        plain = Hosts.plainMekanismFactory();
    }

    /**
     * Returns null for a factory without the exact container; the plain Mekanism factory below is
     * such a case.
     */
    static ExactFactoryEnergyContainer exactEnergy(BlockEntity tile) {
        return ((IExactFactoryEnergyAccess) tile).exactFactoryEnergy();
    }

    static BigInteger storedExact(BlockEntity tile) {
        return exactEnergy(tile).storedExact().toBigInteger();
    }

    @SuppressWarnings("unchecked")
    static ThreadLocal<Integer> depth() throws ReflectiveOperationException {
        Field field = ExactFactoryEnergyContainer.class.getDeclaredField("RECIPE_SCOPE_DEPTH");
        field.setAccessible(true);
        return (ThreadLocal<Integer>) field.get(null);
    }

    @Test
    void exactContainerTakesEnergyThroughAllFiveCapabilities() {
        boost = 1;
        Level level = new Level(false);
        TileEntityFactory<?> tile = Hosts.place(level, FACTORY, POS);
        ExactFactoryEnergyContainer energy = exactEnergy(tile);
        // The exact container is the tile's energy container itself, so Mekanism code that asks
        // the tile gets the same object.
        assertSame(energy, tile.getEnergyContainer());
        long storage = Attribute.get(tile.getBlockState().getBlock().builtInRegistryHolder(), AttributeEnergy.class).getStorage();
        BigInteger operations = ((CompressedFactoryUpgradeTarget) tile).exactOperationsPerTick().toBigIntegerExact();
        // Capacity is the block's energy storage attribute multiplied by the exact operations per
        // tick. At boost 1 that gives the 120000 asserted next.
        assertEquals(BigInteger.valueOf(storage).multiply(operations), energy.capacityExact().toBigInteger());
        assertEquals(120000L, energy.getMaxEnergy());
        TileEntityFactory<?> plainFactory = Hosts.place(level, plain, SECOND_POS);
        // A plain Mekanism factory has no exact container, keeps Mekanism's 20000 capacity, and in
        // this host answers none of the five capabilities on the unsided query.
        assertNull(exactEnergy(plainFactory));
        assertEquals(20000L, plainFactory.getEnergyContainer().getMaxEnergy());
        ENERGY_CAPABILITIES.forEach(capability -> assertNull(level.getCapability(capability, SECOND_POS, null)));

        boost = 1_000_000_000_000_000L; // capacity 1.2e20, past Long.MAX_VALUE
        BigIntegerEnergyStorage bigInteger = level.getCapability(ParallelEnergyCapabilities.BIG_INTEGER_BLOCK_CAPABILITY, POS, null);
        IBigNumberEnergyStorage bigNumber = level.getCapability(FluxCapabilities.BIG_NUMBER_BLOCK, POS, null);
        IFNEnergyStorage fluxLong = level.getCapability(FluxCapabilities.BLOCK, POS, null);
        IEnergyStorage forgeEnergy = level.getCapability(Capabilities.EnergyStorage.BLOCK, POS, null);
        IStrictEnergyHandler strict = level.getCapability(mekanism.common.capabilities.Capabilities.STRICT_ENERGY.block(), POS, null);
        // insertEnergy returns the remainder, so 0 means all 5 units were accepted.
        assertEquals(0L, strict.insertEnergy(5, Action.EXECUTE));
        assertEquals(Integer.MAX_VALUE, forgeEnergy.receiveEnergy(Integer.MAX_VALUE, false));
        // The int view saturates at Integer.MAX_VALUE even though MAX+5 is stored, as the flux
        // long view on the next line shows.
        assertEquals(Integer.MAX_VALUE, forgeEnergy.getEnergyStored());
        assertEquals(Integer.MAX_VALUE + 5L, fluxLong.getEnergyStoredL());
        assertEquals(BigInteger.valueOf(1000), bigNumber.receiveEnergy(of(1000), false).toBigInteger());
        assertEquals(Long.MAX_VALUE, fluxLong.receiveEnergyL(Long.MAX_VALUE, false));
        BigInteger twoToThe63 = BigInteger.ONE.shiftLeft(63);
        assertEquals(twoToThe63, bigInteger.receiveEnergyBI(twoToThe63, false));
        // The total is 2^63 from the BigInteger view, plus Long.MAX_VALUE from the flux long view,
        // plus Integer.MAX_VALUE + 5 + 1000 from the forge, strict and BigNumber inserts.
        BigInteger sum = twoToThe63.add(BigInteger.valueOf(Long.MAX_VALUE)).add(BigInteger.valueOf(Integer.MAX_VALUE + 1005L));
        assertEquals(sum, storedExact(tile));
        assertEquals(sum, bigInteger.getEnergyStoredBI());
        assertEquals(sum, bigNumber.getEnergyStored().toBigInteger());
        // The long views report Long.MAX_VALUE and the int view Integer.MAX_VALUE, while the exact
        // views above report the full sum.
        assertEquals(Long.MAX_VALUE, fluxLong.getEnergyStoredL());
        assertEquals(Long.MAX_VALUE, strict.getEnergy(0));
        assertEquals(Integer.MAX_VALUE, forgeEnergy.getEnergyStored());
        // Extraction through each capability returns zero, and the stored sum is unchanged
        // afterwards.
        assertEquals(BigInteger.ZERO, bigInteger.extractEnergyBI(sum, false));
        assertEquals(0, bigNumber.extractEnergy(of(1), false).signum());
        assertEquals(0L, fluxLong.extractEnergyL(1, false));
        assertEquals(0, forgeEnergy.extractEnergy(1, false));
        assertEquals(0L, strict.extractEnergy(1, Action.EXECUTE));
        assertEquals(sum, storedExact(tile));
    }

    @Test
    void onlyInputSidesExposeTheHandlers() {
        Level level = new Level(false);
        // The block faces EAST, so the relative side set below maps to the world's NORTH face.
        level.setBlock(POS, Hosts.block(FACTORY).defaultBlockState().setValue(BlockTile.FACING, Direction.EAST), Block.UPDATE_ALL);
        TileEntityFactory<?> tile = (TileEntityFactory<?>) level.getBlockEntity(POS);
        Set<DataType> open = EnumSet.of(DataType.INPUT, DataType.INPUT_1, DataType.INPUT_2, DataType.INPUT_OUTPUT, DataType.ENERGY);
        for (DataType type : DataType.values()) {
            // Each DataType in turn is assigned to the north face's energy config before all five
            // capabilities are queried there.
            tile.getConfig().setDataType(TransmissionType.ENERGY, RelativeSide.fromDirections(Direction.EAST, Direction.NORTH), type);
            for (BlockCapability<?, Direction> capability : ENERGY_CAPABILITIES) {
                // A handler is present on NORTH only for the input kinds and ENERGY. The message
                // names the failing type and capability.
                assertEquals(open.contains(type), level.getCapability(capability, POS, Direction.NORTH) != null, type + " " + capability.name());
                // The unsided query gets a handler whatever the side config says.
                assertNotNull(level.getCapability(capability, POS, null));
            }
        }
    }

    @Test
    void serverTickRefreshesCapacityAndProcessesInScope() throws Exception {
        boost = 1;
        Level level = new Level(false);
        TileEntityFactory<?> tile = Hosts.place(level, FACTORY, POS);
        ExactFactoryEnergyContainer energy = exactEnergy(tile);
        energy.insertExact(of(1000), false);
        // A stack of a new item in slot 0 gives the factory something to process during the tick.
        tile.getInventorySlots(null).get(0).setStack(new ItemStack(new Item(new Item.Properties())));
        boost = 2;
        // Capacity does not follow the boost change until the tick below refreshes it: 120000
        // becomes 240000.
        assertEquals(120000L, energy.getMaxEnergy());
        level.tick();
        assertEquals(240000L, energy.getMaxEnergy());
        // Energy drops from 1000 to 950, so the tick drew 50 from the exact container.
        assertEquals(950L, energy.getEnergy());
        // Depth is back at 0, so the tick's recipe energy scope was closed.
        assertEquals(0, depth().get());
    }

    @Test
    void exactEnergySurvivesSaveLoadUpdateTagAndMenuSync() {
        boost = 1;
        Level level = new Level(false), client = new Level(true);
        HolderLookup.Provider registries = level.registryAccess();
        BlockEntity tile = Hosts.place(level, FACTORY, POS);
        // 2^64 + 7 is beyond the long range, so only the exact keys can hold it.
        BigInteger big = BigInteger.ONE.shiftLeft(64).add(BigInteger.valueOf(7));
        exactEnergy(tile).setEnergyExact(big);
        CompoundTag tag = tile.saveWithFullMetadata(registries);
        // The Mekanism long key is clamped to Long.MAX_VALUE. The exact key holds the decimal
        // string, and the number key a BigNumber compound.
        assertEquals(Long.MAX_VALUE, tag.getLong("stored"));
        assertEquals(big.toString(), tag.getString(STORED_EXACT_KEY));
        assertEquals(big, BigNumber.fromNBT(tag.getCompound(STORED_NUMBER_KEY)).toBigInteger());
        BlockEntity fresh = Hosts.place(level, FACTORY, SECOND_POS);
        // Loading the saved tag into a fresh server tile restores the full value.
        fresh.loadWithComponents(tag, registries);
        assertEquals(big, storedExact(fresh));
        BlockEntity updated = Hosts.place(client, FACTORY, POS);
        // Same path through the update tag, on a client-side level.
        updated.handleUpdateTag(tile.getUpdateTag(registries), registries);
        assertEquals(big, storedExact(updated));
        BlockEntity synced = Hosts.place(client, FACTORY, SECOND_POS);
        List<SyncableByteArray> server = new MekanismContainer((TileEntityMekanism) tile).getTrackedData();
        // Exactly one tracked byte array is synced. Copying its bytes into the client container's
        // tracker sets the client tile's exact energy.
        assertEquals(1, server.size());
        new MekanismContainer((TileEntityMekanism) synced).getTrackedData().get(0).set(server.get(0).get());
        assertEquals(big, storedExact(synced));
    }

    @Test
    void containerRules() throws Exception {
        boost = 1;
        ExactFactoryEnergyContainer energy = exactEnergy(Hosts.place(new Level(false), FACTORY, POS));
        energy.setEnergyExact(of(500000));
        // Storing 500000 above the 120000 base raises capacity to the stored amount.
        assertEquals(BigInteger.valueOf(500000), energy.capacityExact().toBigInteger());
        energy.extractExact(of(100000), false);
        // After extracting 100000, capacity follows the stored 400000.
        assertEquals(400000L, energy.getMaxEnergy());
        energy.extractExact(of(350000), false);
        // After extracting another 350000, only 50000 is stored, below the base, so capacity falls
        // back to 120000.
        assertEquals(120000L, energy.getMaxEnergy());
        // A negative long insert comes back unchanged as remainder. A negative exact insert
        // accepts nothing.
        assertEquals(-5L, energy.insert(-5, Action.EXECUTE, AutomationType.EXTERNAL));
        assertEquals(0, energy.insertExact(of(-5), false).signum());
        // With 50000 stored and capacity 120000 the room is 70000, so 30 of 70030 is returned.
        assertEquals(30L, energy.insert(70030, Action.EXECUTE, AutomationType.EXTERNAL));
        // The container is now full, so all 10 come back.
        assertEquals(10L, energy.insert(10, Action.EXECUTE, AutomationType.EXTERNAL));
        // A negative setEnergy throws and leaves the stored 120000 as it was.
        assertThrows(IllegalArgumentException.class, () -> energy.setEnergy(-1));
        assertEquals(120000L, energy.getEnergy());

        CompoundTag tag = new CompoundTag();
        tag.put(STORED_NUMBER_KEY, new CompoundTag());
        tag.putString(STORED_EXACT_KEY, "12x");
        tag.putLong("stored", 77);
        // The number key holds an empty compound and the exact string "12x" does not parse, so the
        // value falls back to the "stored" long, 77.
        energy.readPersistentData(tag);
        assertEquals(77L, energy.getEnergy());
        tag.putString(STORED_EXACT_KEY, "123");
        // A parsable exact string is used when the number compound is empty.
        energy.readPersistentData(tag);
        assertEquals(123L, energy.getEnergy());
        tag.put(STORED_NUMBER_KEY, of(9).toNBT());
        // A readable number compound takes precedence over the exact string "123".
        energy.readPersistentData(tag);
        assertEquals(9L, energy.getEnergy());
        // A tag with none of the keys leaves the energy at 9.
        energy.readPersistentData(new CompoundTag());
        assertEquals(9L, energy.getEnergy());

        ThreadLocal<Integer> scopeDepth = depth();
        ExactFactoryEnergyContainer.beginRecipeEnergyScope();
        // Scopes nest: two begins raise the depth to 2.
        ExactFactoryEnergyContainer.beginRecipeEnergyScope();
        // Inside a scope, EXTERNAL extraction gets nothing while INTERNAL extraction takes the
        // full 5.
        assertEquals(0L, energy.extract(5, Action.EXECUTE, AutomationType.EXTERNAL));
        assertEquals(5L, energy.extract(5, Action.EXECUTE, AutomationType.INTERNAL));
        ExactFactoryEnergyContainer.endRecipeEnergyScope();
        // One end lowers the depth by one, from 2 to 1.
        assertEquals(1, scopeDepth.get());
        ExactFactoryEnergyContainer.endRecipeEnergyScope();
        ExactFactoryEnergyContainer.endRecipeEnergyScope(); // unmatched end must not go below zero
        // The extra end left the depth at 0 rather than -1, which is why this begin reads 1.
        ExactFactoryEnergyContainer.beginRecipeEnergyScope();
        assertEquals(1, scopeDepth.get());
        ExactFactoryEnergyContainer.endRecipeEnergyScope();
        assertEquals(0, scopeDepth.get());
    }
}
