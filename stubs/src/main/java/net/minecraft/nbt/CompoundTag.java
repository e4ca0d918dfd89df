// Stand-in for Minecraft's CompoundTag: named values with NBT type ids.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private static int typeId(Object value) {
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof byte[]) return 7;
        if (value instanceof String) return 8;
        return 10;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /**
     * A type of 99 matches no value in this stub, while Minecraft takes 99 as any numeric tag.
     */
    public boolean contains(String key, int type) {
        return values.containsKey(key) && typeId(values.get(key)) == type;
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Another numeric type gives 0 here; Minecraft converts any numeric tag.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value.clone());
    }

    public byte[] getByteArray(String key) {
        return values.get(key) instanceof byte[] value ? value.clone() : new byte[0];
    }

    public void put(String key, CompoundTag value) {
        values.put(key, value);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
