// Stand-in for Mekanism's BasicEnergyContainer: stored energy up to a maximum, with insert and extract rules.
package mekanism.common.capabilities.energy;

import java.util.function.Predicate;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class BasicEnergyContainer {
    public static final Predicate<AutomationType> notExternal = type -> type != AutomationType.EXTERNAL;
    protected final Predicate<AutomationType> canExtract;
    protected final Predicate<AutomationType> canInsert;
    private final IContentsListener listener;
    private long stored;
    private long maxEnergy;

    protected BasicEnergyContainer(long maxEnergy, Predicate<AutomationType> canExtract, Predicate<AutomationType> canInsert, IContentsListener listener) {
        this.maxEnergy = maxEnergy;
        this.canExtract = canExtract;
        this.canInsert = canInsert;
        this.listener = listener;
    }

    public long getEnergy() {
        return stored;
    }

    public void setEnergy(long energy) {
        // Notifies the listener even when the value is unchanged; Mekanism notifies only when the
        // stored amount actually changes.
        stored = energy;
        onContentsChanged();
    }

    public long getMaxEnergy() {
        return maxEnergy;
    }

    public void setMaxEnergy(long maxEnergy) {
        // Stored energy above a lowered maximum is left as is here; Mekanism cuts it down to the
        // new maximum.
        this.maxEnergy = maxEnergy;
    }

    public long getNeeded() {
        return Math.max(0L, getMaxEnergy() - getEnergy());
    }

    public boolean isEmpty() {
        return getEnergy() == 0L;
    }

    /** Returns what was not inserted. */
    public long insert(long amount, Action action, AutomationType automationType) {
        if (amount <= 0L || !canInsert.test(automationType)) return amount;
        long taken = Math.min(amount, getNeeded());
        if (action.execute() && taken > 0L) setEnergy(getEnergy() + taken);
        return amount - taken;
    }

    /** Returns what was extracted. */
    public long extract(long amount, Action action, AutomationType automationType) {
        if (amount <= 0L || !canExtract.test(automationType)) return 0L;
        long taken = Math.min(amount, getEnergy());
        if (action.execute() && taken > 0L) setEnergy(getEnergy() - taken);
        return taken;
    }

    public void onContentsChanged() {
        if (listener != null) listener.onContentsChanged();
    }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("stored", getEnergy());
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        setEnergy(tag.getLong("stored"));
    }
}
