// Stand-in for Mekanism's SyncableByteArray: bytes a menu sends from server to client.
package mekanism.common.inventory.container.sync;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Keeps no last-sent value, unlike Mekanism, which syncs only on change.
 */
public final class SyncableByteArray {
    private final Supplier<byte[]> getter;
    private final Consumer<byte[]> setter;

    private SyncableByteArray(Supplier<byte[]> getter, Consumer<byte[]> setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public static SyncableByteArray create(Supplier<byte[]> getter, Consumer<byte[]> setter) {
        return new SyncableByteArray(getter, setter);
    }

    public byte[] get() {
        return getter.get();
    }

    public void set(byte[] value) {
        setter.accept(value);
    }
}
