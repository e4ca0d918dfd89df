// Stand-in for Minecraft's BlockState: a block with property values.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState extends BlockBehaviour.BlockStateBase {
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        super(block);
        this.values = Map.copyOf(values);
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        // A missing property gives null; Minecraft throws.
        return property.valueClass().cast(values.get(property));
    }

    public <T extends Comparable<T>> BlockState setValue(Property<T> property, T value) {
        // An absent property is added here, where Minecraft throws; states are new objects, not
        // shared instances.
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new BlockState(getBlock(), next);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && state.getBlock() == getBlock() && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getBlock(), values);
    }
}
