package icu.kudikan.mekcompressionfactories.common.inventory;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

/** Exact slot capacity bridge for Mekanism inventory slots. */
public interface ICompressedSlotCapacity {

    /** Sentinel for a slot whose capacity has not been expanded. */
    AbsoluteInteger UNEXPANDED = null;

    /**
     * Returns UNEXPANDED (null) until a capacity has been set.
     */
    AbsoluteInteger mekcompressionfactories$getExactSlotCapacity();

    /**
     * stored is the slot's item count at the time the capacity is set.
     */
    void mekcompressionfactories$setExactSlotCapacity(AbsoluteInteger capacity, long stored);

    /**
     * Narrowed int view for Mekanism code paths that still use int capacities; the exact
     * value lives in the AbsoluteInteger accessors.
     */
    int mekcompressionfactories$getItemSlotCapacity();

    /**
     * Int-only setter. Exact capacities go through the AbsoluteInteger setter.
     */
    @Deprecated
    void mekcompressionfactories$setItemSlotCapacity(int capacity);
}
