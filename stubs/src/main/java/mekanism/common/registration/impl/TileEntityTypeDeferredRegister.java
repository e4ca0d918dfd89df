// Stand-in for Mekanism's tile type register: one tile type per block, named after it.
package mekanism.common.registration.impl;

import java.util.Set;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class TileEntityTypeDeferredRegister {
    private final DeferredRegister<BlockEntityType<?>> types;

    public TileEntityTypeDeferredRegister(String modid) {
        types = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, modid);
    }

    public <TILE extends TileEntityMekanism> TileEntityTypeBuilder<TILE> mekBuilder(DeferredHolder<?, ?> block,
            BlockEntityType.BlockEntitySupplier<TILE> factory) {
        return new TileEntityTypeBuilder<>(block, factory);
    }

    public void register(IEventBus bus) {
        types.register(bus);
    }

    public final class TileEntityTypeBuilder<TILE extends TileEntityMekanism> {
        private final DeferredHolder<?, ?> block;
        private final BlockEntityType.BlockEntitySupplier<TILE> factory;
        private BlockEntityTicker<TILE> clientTicker;
        private BlockEntityTicker<TILE> serverTicker;

        private TileEntityTypeBuilder(DeferredHolder<?, ?> block, BlockEntityType.BlockEntitySupplier<TILE> factory) {
            this.block = block;
            this.factory = factory;
        }

        public TileEntityTypeBuilder<TILE> clientTicker(BlockEntityTicker<TILE> ticker) {
            clientTicker = ticker;
            return this;
        }

        public TileEntityTypeBuilder<TILE> serverTicker(BlockEntityTicker<TILE> ticker) {
            serverTicker = ticker;
            return this;
        }

        /** Capabilities the tile itself implements; no job here looks them up, so the stand-in keeps none. */
        public TileEntityTypeBuilder<TILE> withSimple(BlockCapability<?, Void> capability) {
            return this;
        }

        public TileEntityTypeRegistryObject<TILE> build() {
            return types.register(block.getId().getPath(), () -> new BlockEntityType<>(factory, Set.of((Block) block.value())),
                    id -> new TileEntityTypeRegistryObject<>(id, clientTicker, serverTicker));
        }
    }
}
