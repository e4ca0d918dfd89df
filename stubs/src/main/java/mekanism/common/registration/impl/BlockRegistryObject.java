// Stand-in for Mekanism's registered block and its item.
package mekanism.common.registration.impl;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;

public class BlockRegistryObject<BLOCK extends Block, ITEM extends Item> extends DeferredHolder<Block, BLOCK> {

    public BlockRegistryObject(ResourceLocation id) {
        super(Registries.BLOCK, id);
    }

    @SuppressWarnings("unchecked")
    public ITEM asItem() {
        // Looked up by the block's id, not Mekanism's paired item holder.
        return (ITEM) BuiltInRegistries.ITEM.getOptional(getId()).orElseThrow();
    }
}
