// Stand-in for Mekanism's base tile: builds its slots and energy containers, ticks, saves and serves strict energy.
package mekanism.common.tile.base;

import java.util.List;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.IContentsListener;
import mekanism.api.energy.IStrictEnergyHandler;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.block.prefab.BlockTile;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.capabilities.holder.energy.IEnergyContainerHolder;
import mekanism.common.inventory.container.MekanismContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityMekanism extends BlockEntity implements IStrictEnergyHandler {
    private final List<IInventorySlot> inventorySlots;
    private final IEnergyContainerHolder energyContainerHolder;

    protected TileEntityMekanism(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(((BlockTile) blockProvider.value()).getType().getTileType().get(), pos, state);
        presetVariables();
        IContentsListener listener = this::setChanged;
        inventorySlots = getInitialInventory(listener);
        energyContainerHolder = getInitialEnergyContainers(listener);
    }

    /** Runs before the slots and containers are built, so subclasses set up what those need. */
    protected void presetVariables() {
    }

    protected List<IInventorySlot> getInitialInventory(IContentsListener listener) {
        return List.of();
    }

    protected IEnergyContainerHolder getInitialEnergyContainers(IContentsListener listener) {
        return side -> List.of();
    }

    /**
     * The side is ignored; Mekanism picks the slots exposed on that side.
     */
    public List<IInventorySlot> getInventorySlots(Direction side) {
        return inventorySlots;
    }

    public Direction getDirection() {
        return getBlockState().getValue(BlockTile.FACING);
    }

    /**
     * Empty, where Mekanism runs the tile's client update.
     */
    public static void tickClient(Level level, BlockPos pos, BlockState state, TileEntityMekanism tile) {
    }

    public static void tickServer(Level level, BlockPos pos, BlockState state, TileEntityMekanism tile) {
        tile.onUpdateServer();
    }

    protected boolean onUpdateServer() {
        return false;
    }

    /**
     * Writes only what BlockEntity writes; Mekanism also saves the tile's slots and energy
     * containers here.
     */
    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider provider) {
        super.saveAdditional(nbt, provider);
    }

    /**
     * Nor are slots or energy read back on load, as Mekanism does.
     */
    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider provider) {
        super.loadAdditional(nbt, provider);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        return getReducedUpdateTag(provider);
    }

    public CompoundTag getReducedUpdateTag(HolderLookup.Provider provider) {
        return new CompoundTag();
    }

    /**
     * Ignores the tag, where Mekanism reads the synced state back in.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
    }

    public void addContainerTrackers(MekanismContainer container) {
    }

    private BasicEnergyContainer container(int index) {
        return energyContainerHolder.getEnergyContainers(null).get(index);
    }

    @Override
    public int getEnergyContainerCount() {
        return energyContainerHolder.getEnergyContainers(null).size();
    }

    @Override
    public long getEnergy(int container) {
        return container(container).getEnergy();
    }

    @Override
    public long getMaxEnergy(int container) {
        return container(container).getMaxEnergy();
    }

    @Override
    public long insertEnergy(int container, long amount, Action action) {
        return container(container).insert(amount, action, AutomationType.EXTERNAL);
    }

    @Override
    public long extractEnergy(int container, long amount, Action action) {
        return container(container).extract(amount, action, AutomationType.EXTERNAL);
    }
}
