/*
 * Holds a factory's energy as an arbitrary-size BigNumber instead of a long, with capacity scaled
 * by the tile's parallel factor. The capacity is kept at least as large as the stored amount, so a
 * shrinking factor never deletes energy. Mekanism's long API, a BigInteger view, a Flux Networks
 * BigNumber view, a Flux long view and a NeoForge int view all route into insertExact, with
 * narrower views seeing saturated values. The four handler views accept energy but never hand any
 * out. A thread-local scope depth marks internal extractions made while a recipe is running.
 * Persistence writes three encodings and reads back the most precise one present.
 */
package icu.kudikan.mekcompressionfactories.common.energy;

import icu.kudikan.mekcompressionfactories.common.CompressionRatio;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.parallelapi.ParallelNumbers;
import icu.kudikan.parallelapi.ParallelismRegistry;
import icu.kudikan.parallelapi.energy.BigIntegerEnergyStorage;
import icu.kudikan.parallelapi.energy.BigNumberValues;

import java.math.BigInteger;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.energy.IEnergyStorage;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;
import sonar.fluxnetworks.api.energy.BigNumber;
import sonar.fluxnetworks.api.energy.IBigNumberEnergyStorage;
import sonar.fluxnetworks.api.energy.IFNEnergyStorage;

public final class ExactFactoryEnergyContainer extends MachineEnergyContainer<TileEntityMekanism> {

    /**
     * NBT key for the full BigNumber compound; on load it is tried before the decimal-string key
     * and the plain long "stored" key.
     */
    private static final String STORED_NUMBER = "mekcompression_factories:stored_big_number";
    // Per-thread nesting depth of recipe energy extraction scopes
    private static final ThreadLocal<Integer> RECIPE_SCOPE_DEPTH = ThreadLocal.withInitial(() -> 0);

    private final TileEntityMekanism tile;
    /**
     * Per-operation capacity before scaling; setMaxEnergy replaces it.
     */
    private BigNumber baseCapacity;
    /**
     * Either baseCapacity times the parallel factor, or a value passed directly to
     * refreshCapacity.
     */
    private BigNumber requestedCapacity;
    /**
     * Always max(requestedCapacity, stored) after any refresh, so it never drops below what is
     * held.
     */
    private BigNumber capacity;
    private BigNumber stored = BigNumberValues.zero();

    private final BigIntegerEnergyStorage bigIntegerHandler = new BigIntegerHandler(this);
    private final IBigNumberEnergyStorage bigNumberHandler = new BigNumberHandler(this);
    private final IFNEnergyStorage fluxLongHandler = new FluxLongHandler(this);
    private final IEnergyStorage neoForgeHandler = new NeoForgeHandler(this);

    public ExactFactoryEnergyContainer(TileEntityMekanism tile, long baseCapacity, long energyPerTick, IContentsListener listener) {
        // The superclass only receives the unscaled base capacity as a long; this class overrides
        // getMaxEnergy and getNeeded so the scaled capacity is what callers see.
        super(saturated(BigNumberValues.of(Math.max(0L, baseCapacity))), Math.max(0L, energyPerTick), BasicEnergyContainer.notExternal,
                side -> true, tile, listener);
        this.tile = tile;
        this.baseCapacity = BigNumberValues.of(Math.max(0L, baseCapacity));
        // Example: base 1000 with a factor of 8 gives a requested and initial capacity of 8000.
        this.requestedCapacity = BigNumberValues.multiply(this.baseCapacity, exactParallelFactor());
        this.capacity = requestedCapacity.deepCopy();
    }

    public TileEntityMekanism tile() {
        return tile;
    }

    public BigNumber storedExact() {
        return stored.deepCopy();
    }

    public BigNumber capacityExact() {
        // Refreshing first means a change in the tile's parallel factor is picked up before the
        // value is read.
        refreshDynamicCapacity();
        return capacity.deepCopy();
    }

    public BigNumber neededExact() {
        refreshDynamicCapacity();
        // Example: capacity 8000 and stored 7500 give 500; if stored had raised capacity to 9000,
        // the result is 0.
        return BigNumberValues.subtractFloor(capacity, stored);
    }

    public BigNumber energyPerTickExact() {
        return BigNumberValues.of(Math.max(0L, getEnergyPerTick()));
    }

    /**
     * Example: 50 per tick with a factor of 8 gives 400.
     */
    public BigNumber totalEnergyPerTickExact() {
        return BigNumberValues.multiply(energyPerTickExact(), exactParallelFactor());
    }

    public void refreshDynamicCapacity() {
        refreshCapacity(BigNumberValues.multiply(baseCapacity, exactParallelFactor()));
    }

    /**
     * Calls onContentsChanged only when the requested value or the resulting effective capacity
     * actually differs, so repeated refreshes with the same factor cause no extra change events.
     */
    public void refreshCapacity(BigNumber requestedCapacity) {
        BigNumber requested = BigNumberValues.nonNegative(requestedCapacity);
        boolean stateChanged = this.requestedCapacity.compareTo(requested) != 0;
        this.requestedCapacity = requested;
        BigNumber next = effectiveCapacity();
        if (next.compareTo(capacity) != 0) {
            capacity = next;
            stateChanged = true;
        }
        if (stateChanged) {
            onContentsChanged();
        }
    }

    public void refreshCapacity(BigInteger requestedCapacity) {
        // A null or negative request is treated as zero capacity, leaving capacity equal to
        // whatever is stored.
        refreshCapacity(BigNumberValues.of(requestedCapacity == null ? BigInteger.ZERO : requestedCapacity.max(BigInteger.ZERO)));
    }

    /**
     * Accepts at most neededExact, which re-reads the parallel factor; example: 500 offered with
     * 200 needed accepts 200. A simulated call or zero acceptance leaves stored unchanged and
     * fires no event.
     */
    public BigNumber insertExact(BigNumber amount, boolean simulate) {
        BigNumber accepted = BigNumberValues.min(BigNumberValues.nonNegative(amount), neededExact());
        if (!simulate && accepted.signum() > 0) {
            stored.add(accepted);
            refreshEffectiveCapacity();
            onContentsChanged();
        }
        return accepted;
    }

    /**
     * Capacity is recomputed after removal; example: requested 8000, stored 9000, extracting 2000
     * leaves stored 7000 and capacity back at 8000.
     */
    public BigNumber extractExact(BigNumber amount, boolean simulate) {
        BigNumber extracted = BigNumberValues.min(BigNumberValues.nonNegative(amount), stored);
        if (!simulate && extracted.signum() > 0) {
            stored.subtract(extracted);
            refreshEffectiveCapacity();
            onContentsChanged();
        }
        return extracted;
    }

    public BigInteger insertExact(BigInteger amount, boolean simulate) {
        return BigNumberValues.toBigIntegerSaturated(insertExact(BigNumberValues.of(amount == null ? BigInteger.ZERO : amount.max(BigInteger.ZERO)), simulate));
    }

    public BigInteger extractExact(BigInteger amount, boolean simulate) {
        return BigNumberValues.toBigIntegerSaturated(extractExact(BigNumberValues.of(amount == null ? BigInteger.ZERO : amount.max(BigInteger.ZERO)), simulate));
    }

    /**
     * Honours the INTERNAL extraction rule and returns 0 for a non-positive request before
     * touching stored energy.
     */
    public long extractRecipeEnergy(long cachedRecipeAmount, boolean simulate) {
        if (cachedRecipeAmount <= 0L || !canExtract.test(AutomationType.INTERNAL)) {
            return 0L;
        }
        return BigNumberValues.toLongSaturated(extractExact(BigNumberValues.of(cachedRecipeAmount), simulate));
    }

    public static void beginRecipeEnergyScope() {
        RECIPE_SCOPE_DEPTH.set(RECIPE_SCOPE_DEPTH.get() + 1);
    }

    /**
     * Removing the value once the depth reaches zero or below keeps an unmatched end call from
     * leaving a negative depth on the thread.
     */
    public static void endRecipeEnergyScope() {
        int depth = RECIPE_SCOPE_DEPTH.get() - 1;
        if (depth <= 0) {
            RECIPE_SCOPE_DEPTH.remove();
        } else {
            RECIPE_SCOPE_DEPTH.set(depth);
        }
    }

    private static boolean inRecipeEnergyScope() {
        return RECIPE_SCOPE_DEPTH.get() > 0;
    }

    @Override
    public long getEnergy() {
        // Values beyond the long range are reported through saturated rather than wrapping.
        return saturated(stored);
    }

    @Override
    public void setEnergy(long energy) {
        // Rejecting negatives here, unlike setEnergyExact which clamps to zero, follows the
        // long-based API contract.
        if (energy < 0) {
            throw new IllegalArgumentException("Energy cannot be negative");
        }
        setEnergyExact(BigNumberValues.of(energy));
    }

    /**
     * The dynamic capacity is refreshed before the effective capacity, so capacity ends at
     * max(base times factor, new stored).
     */
    public void setEnergyExact(BigNumber energy) {
        BigNumber next = BigNumberValues.nonNegative(energy);
        if (next.compareTo(stored) != 0) {
            stored = next;
            refreshDynamicCapacity();
            refreshEffectiveCapacity();
            onContentsChanged();
        }
    }

    public void setEnergyExact(BigInteger energy) {
        setEnergyExact(BigNumberValues.of(energy == null ? BigInteger.ZERO : energy.max(BigInteger.ZERO)));
    }

    @Override
    public long insert(long amount, Action action, AutomationType automationType) {
        // Returns the amount not inserted: a rejected request gives back the whole amount;
        // example: 500 offered with 200 accepted returns 300.
        if (amount <= 0L || !canInsert.test(automationType)) {
            return amount;
        }
        BigNumber accepted = insertExact(BigNumberValues.of(amount), !action.execute());
        return amount - BigNumberValues.toLongSaturated(accepted);
    }

    @Override
    public long extract(long amount, Action action, AutomationType automationType) {
        if (amount <= 0L || !canExtract.test(automationType)) {
            return 0L;
        }
        // Internal extractions inside a recipe scope go through extractRecipeEnergy; all others go
        // straight to extractExact.
        if (automationType == AutomationType.INTERNAL && inRecipeEnergyScope()) {
            return extractRecipeEnergy(amount, !action.execute());
        }
        return BigNumberValues.toLongSaturated(extractExact(BigNumberValues.of(amount), !action.execute()));
    }

    @Override
    public long getMaxEnergy() {
        return saturated(capacity);
    }

    @Override
    public long getNeeded() {
        return saturated(neededExact());
    }

    @Override
    public boolean isEmpty() {
        return stored.signum() == 0;
    }

    /**
     * Only the base is replaced; the parallel factor is then reapplied, so the visible capacity is
     * maxEnergy times the factor.
     */
    @Override
    public void setMaxEnergy(long maxEnergy) {
        baseCapacity = BigNumberValues.of(Math.max(0L, maxEnergy));
        refreshDynamicCapacity();
    }

    public void writePersistentData(CompoundTag tag) {
        // The saturated long is kept under "stored" alongside the exact forms for readers that
        // only understand a long.
        if (stored.signum() > 0) {
            tag.putLong("stored", saturated(stored));
            tag.put(STORED_NUMBER, stored.toNBT());
            tag.putString("mekcompression_factories:stored_exact", BigNumberValues.toBigIntegerSaturated(stored).toString());
        } else {
            // When empty the exact keys are removed, but an existing "stored" long key is left in
            // the tag untouched.
            tag.remove(STORED_NUMBER);
            tag.remove("mekcompression_factories:stored_exact");
        }
    }

    public void readPersistentData(CompoundTag tag) {
        // Type id 10 is the NBT compound type; a malformed compound throws, is ignored, and falls
        // through to the next encoding.
        if (tag.contains(STORED_NUMBER, 10)) {
            try {
                setEnergyExact(BigNumber.fromNBT(tag.getCompound(STORED_NUMBER)));
                return;
            } catch (RuntimeException ignored) {
            }
        }

        // Decimal-string fallback; an unparsable string is skipped in favour of the long key.
        if (tag.contains("mekcompression_factories:stored_exact")) {
            try {
                setEnergyExact(new BigInteger(tag.getString("mekcompression_factories:stored_exact")));
                return;
            } catch (NumberFormatException ignored) {
            }
        }

        // If none of the three keys is present, stored energy is left as it was.
        if (tag.contains("stored")) {
            setEnergyExact(BigNumberValues.of(Math.max(0L, tag.getLong("stored"))));
        }
    }

    public BigIntegerEnergyStorage bigIntegerHandler() {
        return bigIntegerHandler;
    }

    public IBigNumberEnergyStorage bigNumberHandler() {
        return bigNumberHandler;
    }

    public IFNEnergyStorage fluxLongHandler() {
        return fluxLongHandler;
    }

    public IEnergyStorage neoForgeHandler() {
        return neoForgeHandler;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        writePersistentData(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        readPersistentData(tag);
    }

    /**
     * Keeps capacity from sitting below the stored amount when the requested capacity shrinks.
     */
    private BigNumber effectiveCapacity() {
        return BigNumberValues.max(requestedCapacity, stored);
    }

    private void refreshEffectiveCapacity() {
        capacity = effectiveCapacity();
    }

    /**
     * Factories that report exact operations per tick use that count; other tiles use the block's
     * compression ratio passed through ParallelismRegistry. A missing ratio or a non-positive
     * result falls back to a factor of 1.
     */
    private BigNumber exactParallelFactor() {
        if (tile instanceof CompressedFactoryUpgradeTarget factory) {
            AbsoluteInteger operations = factory.exactOperationsPerTick();
            BigNumber factor = BigNumberValues.of(operations);
            return factor.signum() > 0 ? factor : BigNumberValues.one();
        }
        CompressionRatio ratio = CompressedFactoryUtil.ratioOrNull(tile.getBlockState());
        if (ratio == null) {
            return BigNumberValues.one();
        }
        BigNumber factor = BigNumberValues.of(ParallelismRegistry.apply(tile, ParallelNumbers.valueOf(ratio.value())));
        return factor.signum() > 0 ? factor : BigNumberValues.one();
    }

    public static long saturated(BigNumber value) {
        return BigNumberValues.toLongSaturated(value);
    }

    public static int saturatedInt(BigNumber value) {
        return BigNumberValues.toIntSaturated(value);
    }

    /**
     * Insert-only BigInteger view: receiving delegates to insertExact, while extraction always
     * yields zero and canExtract reports false.
     */
    private static final class BigIntegerHandler implements BigIntegerEnergyStorage {
        private final ExactFactoryEnergyContainer owner;

        private BigIntegerHandler(ExactFactoryEnergyContainer owner) {
            this.owner = owner;
        }

        @Override
        public BigInteger receiveEnergyBI(BigInteger maxReceive, boolean simulate) {
            return owner.insertExact(maxReceive, simulate);
        }

        @Override
        public BigInteger extractEnergyBI(BigInteger maxExtract, boolean simulate) {
            return BigInteger.ZERO;
        }

        @Override
        public BigInteger getEnergyStoredBI() {
            // Reads the field directly rather than through storedExact.
            return BigNumberValues.toBigIntegerSaturated(owner.stored);
        }

        @Override
        public BigInteger getMaxEnergyStoredBI() {
            return BigNumberValues.toBigIntegerSaturated(owner.capacity);
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    }

    /**
     * Insert-only Flux BigNumber view; the stored value is handed out through storedExact.
     */
    private static final class BigNumberHandler implements IBigNumberEnergyStorage {
        private final ExactFactoryEnergyContainer owner;

        private BigNumberHandler(ExactFactoryEnergyContainer owner) {
            this.owner = owner;
        }

        @Override
        public BigNumber receiveEnergy(BigNumber maxReceive, boolean simulate) {
            return owner.insertExact(maxReceive, simulate);
        }

        @Override
        public BigNumber extractEnergy(BigNumber maxExtract, boolean simulate) {
            return BigNumberValues.zero();
        }

        @Override
        public BigNumber getEnergyStored() {
            return owner.storedExact();
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    }

    /**
     * Insert-only Flux long view; unlike Mekanism's insert, receiveEnergyL returns the accepted
     * amount, not the remainder.
     */
    private static final class FluxLongHandler implements IFNEnergyStorage {
        private final ExactFactoryEnergyContainer owner;

        private FluxLongHandler(ExactFactoryEnergyContainer owner) {
            this.owner = owner;
        }

        @Override
        public long receiveEnergyL(long maxReceive, boolean simulate) {
            return saturated(owner.insertExact(BigNumberValues.of(Math.max(0L, maxReceive)), simulate));
        }

        @Override
        public long extractEnergyL(long maxExtract, boolean simulate) {
            return 0L;
        }

        @Override
        public long getEnergyStoredL() {
            return owner.getEnergy();
        }

        @Override
        public long getMaxEnergyStoredL() {
            return owner.getMaxEnergy();
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    }

    /**
     * Insert-only NeoForge int view; receiveEnergy returns the accepted amount, and stored and
     * capacity are narrowed through saturatedInt.
     */
    private static final class NeoForgeHandler implements IEnergyStorage {
        private final ExactFactoryEnergyContainer owner;

        private NeoForgeHandler(ExactFactoryEnergyContainer owner) {
            this.owner = owner;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // A negative maxReceive is clamped to zero, so nothing is accepted.
            return saturatedInt(owner.insertExact(BigNumberValues.of(Math.max(0, maxReceive)), simulate));
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return saturatedInt(owner.stored);
        }

        @Override
        public int getMaxEnergyStored() {
            return saturatedInt(owner.capacity);
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    }
}
