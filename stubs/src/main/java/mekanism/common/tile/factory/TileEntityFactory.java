// Stand-in for Mekanism's factory tile: an input and output slot and a recipe monitor per lane, one energy buffer.
package mekanism.common.tile.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mekanism.api.IContentsListener;
import mekanism.api.inventory.IInventorySlot;
import mekanism.api.recipes.cache.CachedRecipe;
import mekanism.common.block.prefab.BlockTile;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.capabilities.holder.energy.EnergyContainerHelper;
import mekanism.common.capabilities.holder.energy.IEnergyContainerHolder;
import mekanism.common.content.blocktype.Factory;
import mekanism.common.recipe.lookup.monitor.FactoryRecipeCacheLookupMonitor;
import mekanism.common.tier.FactoryTier;
import mekanism.common.tile.component.TileComponentConfig;
import mekanism.common.tile.interfaces.ISideConfiguration;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityFactory<RECIPE> extends TileEntityMekanism implements ISideConfiguration {
    protected FactoryTier tier;
    protected MachineEnergyContainer<?> energyContainer;
    private int operationsPerTick;
    private TileComponentConfig config;
    private List<FactoryRecipeCacheLookupMonitor<RECIPE>> recipeCacheLookupMonitors;

    /**
     * errorTypes and globalErrorTypes are ignored; Mekanism builds its error tracking from them.
     */
    protected TileEntityFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state, List<CachedRecipe.OperationTracker.RecipeError> errorTypes,
            Set<CachedRecipe.OperationTracker.RecipeError> globalErrorTypes) {
        super(blockProvider, pos, state);
    }

    @Override
    protected void presetVariables() {
        tier = ((Factory<?>) ((BlockTile) getBlockState().getBlock()).getType()).getTier();
        operationsPerTick = tier.processes;
        // The config starts empty, so every side reads as input; Mekanism sets up per-type slot
        // and energy configs.
        config = new TileComponentConfig();
        recipeCacheLookupMonitors = new ArrayList<>();
    }

    @Override
    protected List<IInventorySlot> getInitialInventory(IContentsListener listener) {
        return FactoryRecipeCacheLookupMonitor.lanes(tier.processes, listener, () -> energyContainer, recipeCacheLookupMonitors);
    }

    @Override
    protected IEnergyContainerHolder getInitialEnergyContainers(IContentsListener listener) {
        EnergyContainerHelper builder = EnergyContainerHelper.forSideWithConfig(this);
        builder.addContainer(energyContainer = MachineEnergyContainer.input(this, markAllMonitorsChanged(listener)));
        return builder.build();
    }

    /** The stand-in's monitors keep no recipe cache, so there is nothing to mark beyond the listener. */
    protected IContentsListener markAllMonitorsChanged(IContentsListener listener) {
        return listener;
    }

    @Override
    protected boolean onUpdateServer() {
        boolean sendUpdatePacket = super.onUpdateServer();
        // Lanes only draw a tick's energy when their input holds items; unlike Mekanism, no recipe
        // runs and no output is produced.
        for (FactoryRecipeCacheLookupMonitor<RECIPE> monitor : recipeCacheLookupMonitors) {
            sendUpdatePacket |= monitor.updateAndProcess();
        }
        return sendUpdatePacket;
    }

    public int getOperationsPerTick() {
        return operationsPerTick;
    }

    public MachineEnergyContainer<?> getEnergyContainer() {
        return energyContainer;
    }

    @Override
    public TileComponentConfig getConfig() {
        return config;
    }
}
