// Stand-in for Mekanism's block type with a tile: its attributes and its tile type.
package mekanism.common.content.blocktype;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tier.FactoryTier;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockTypeTile<TILE extends TileEntityMekanism> {
    private final Supplier<TileEntityTypeRegistryObject<TILE>> tileRegistrar;
    private final Map<Class<?>, Attribute> attributes = new LinkedHashMap<>();

    public BlockTypeTile(Supplier<TileEntityTypeRegistryObject<TILE>> tileRegistrar, Attribute... attributes) {
        this.tileRegistrar = tileRegistrar;
        add(attributes);
    }

    public TileEntityTypeRegistryObject<TILE> getTileType() {
        return tileRegistrar.get();
    }

    public <T extends Attribute> T get(Class<T> type) {
        return type.cast(attributes.get(type));
    }

    public Collection<Attribute> getAll() {
        return attributes.values();
    }

    public void add(Attribute... added) {
        for (Attribute attribute : added) {
            attributes.put(attribute.getClass(), attribute);
        }
    }

    public void remove(Class<? extends Attribute> type) {
        attributes.remove(type);
    }

    public static class BlockTileBuilder<BLOCK extends BlockTypeTile<TILE>, TILE extends TileEntityMekanism, T extends BlockTileBuilder<BLOCK, TILE, T>> {
        protected final BLOCK holder;

        protected BlockTileBuilder(BLOCK holder) {
            this.holder = holder;
        }

        @SuppressWarnings("unchecked")
        public T with(Attribute... attributes) {
            holder.add(attributes);
            return (T) this;
        }

        public T replace(Attribute... attributes) {
            return with(attributes);
        }

        /** Shapes and computer support serve rendering and other mods; the stand-in keeps neither. */
        public T withCustomShape(VoxelShape[] shapes) {
            return with();
        }

        public T withComputerSupport(String name) {
            return with();
        }

        public T withComputerSupport(FactoryTier tier, String name) {
            return with();
        }

        public BLOCK build() {
            return holder;
        }
    }
}
