// Stand-in for Mekanism's registered tile type with its client and server tickers.
package mekanism.common.registration.impl;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;

public class TileEntityTypeRegistryObject<TILE extends BlockEntity> extends DeferredHolder<BlockEntityType<?>, BlockEntityType<TILE>> {
    private final BlockEntityTicker<TILE> clientTicker;
    private final BlockEntityTicker<TILE> serverTicker;

    public TileEntityTypeRegistryObject(ResourceLocation id, BlockEntityTicker<TILE> clientTicker, BlockEntityTicker<TILE> serverTicker) {
        super(Registries.BLOCK_ENTITY_TYPE, id);
        this.clientTicker = clientTicker;
        this.serverTicker = serverTicker;
    }

    public BlockEntityTicker<TILE> getTicker(boolean client) {
        return client ? clientTicker : serverTicker;
    }
}
