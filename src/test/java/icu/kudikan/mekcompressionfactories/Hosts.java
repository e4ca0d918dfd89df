/*
 * Helpers shared by the tests. loadLogged boots the host with chosen optional mods and captures
 * stderr. block and place look up this mod's blocks and set them into a test level.
 * plainMekanismFactory registers Mekanism's basic smelting factory through the same
 * deferred-register path Mekanism uses. It lets tests compare unmodified behaviour side by side.
 */
package icu.kudikan.mekcompressionfactories;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import mekanism.common.block.prefab.BlockFactoryMachine;
import mekanism.common.content.blocktype.Factory;
import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.item.block.machine.ItemBlockFactory;
import mekanism.common.registration.impl.BlockDeferredRegister;
import mekanism.common.registration.impl.BlockRegistryObject;
import mekanism.common.registration.impl.TileEntityTypeDeferredRegister;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tier.FactoryTier;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.factory.TileEntityItemStackToItemStackFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.HostStart;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Test helpers: blocks by id, placing them in a level, and a plain Mekanism factory beside the mod's. */
final class Hosts {

    /**
     * Static helpers only; not instantiable.
     */
    private Hosts() {
    }

    /** Loads the mod as the start does and returns what it logged. */
    static String loadLogged(String... modIds) {
        // stderr is swapped for a buffer and restored in finally, so a failing load does not leave
        // System.err redirected. Autoflush makes everything printed land in the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            HostStart.load(modIds);
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    static Block block(String path) {
        // orElseThrow fails the test at once if the path is not registered under this mod's
        // namespace.
        return BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath(MekCompression.MOD_ID, path)).orElseThrow();
    }

    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T place(Level level, Block block, BlockPos pos) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return (T) level.getBlockEntity(pos);
    }

    static <T extends BlockEntity> T place(Level level, String path, BlockPos pos) {
        return place(level, block(path), pos);
    }

    /** Registers Mekanism's own basic smelting factory, as Mekanism does on its bus, and returns its block. */
    static Block plainMekanismFactory() {
        // A private bus, so registration events reach only the two deferred registers below.
        IEventBus bus = BusBuilder.builder().build();
        BlockDeferredRegister blocks = new BlockDeferredRegister("mekanism");
        TileEntityTypeDeferredRegister tiles = new TileEntityTypeDeferredRegister("mekanism");
        // The Factory needs the tile type, which is built from the block that needs the Factory.
        // The reference breaks the cycle, and tile::get is only called after set below.
        AtomicReference<TileEntityTypeRegistryObject<TileEntityItemStackToItemStackFactory>> tile = new AtomicReference<>();
        Factory<TileEntityItemStackToItemStackFactory> type = new Factory<>(tile::get, () -> null, FactoryType.SMELTING.getBaseMachine(), FactoryTier.BASIC);
        BlockRegistryObject<BlockFactoryMachine.BlockFactory, ItemBlockFactory> block =
                blocks.register("basic_smelting_factory", () -> new BlockFactoryMachine.BlockFactory(type), ItemBlockFactory::new);
        tile.set(tiles.mekBuilder(block, (pos, state) -> new TileEntityItemStackToItemStackFactory(state.getBlock().builtInRegistryHolder(), pos, state))
                .serverTicker(TileEntityMekanism::tickServer).build());
        blocks.register(bus);
        tiles.register(bus);
        // Posting a RegisterEvent for each built-in registry makes the deferred registers create
        // their entries. block.get() is only valid after this loop.
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            bus.post(new RegisterEvent(registry));
        }
        return block.get();
    }
}
