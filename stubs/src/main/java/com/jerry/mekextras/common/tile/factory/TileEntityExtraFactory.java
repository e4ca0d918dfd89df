// Stand-in for Mekanism Extras' factory tile: like Mekanism's, with its own energy buffer, monitors and side configuration.
package com.jerry.mekextras.common.tile.factory;

import com.jerry.mekextras.common.content.blocktype.ExtraFactory;

import java.util.ArrayList;
import java.util.List;

import mekanism.api.IContentsListener;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.block.prefab.BlockTile;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.capabilities.holder.energy.EnergyContainerHelper;
import mekanism.common.capabilities.holder.energy.IEnergyContainerHolder;
import mekanism.common.recipe.lookup.monitor.FactoryRecipeCacheLookupMonitor;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.component.TileComponentConfig;
import mekanism.common.tile.interfaces.ISideConfiguration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityExtraFactory<RECIPE> extends TileEntityMekanism implements ISideConfiguration {
    protected MachineEnergyContainer<?> energyContainer;
    private int processes;
    private TileComponentConfig config;
    private List<FactoryRecipeCacheLookupMonitor<RECIPE>> recipeCacheLookupMonitors;

    protected TileEntityExtraFactory(Holder<Block> blockProvider, BlockPos pos, BlockState state) {
        super(blockProvider, pos, state);
    }

    @Override
    protected void presetVariables() {
        processes = ((ExtraFactory<?>) ((BlockTile) getBlockState().getBlock()).getType()).getTier().processes;
        config = new TileComponentConfig();
        recipeCacheLookupMonitors = new ArrayList<>();
    }

    @Override
    protected List<IInventorySlot> getInitialInventory(IContentsListener listener) {
        return FactoryRecipeCacheLookupMonitor.lanes(processes, listener, () -> energyContainer, recipeCacheLookupMonitors);
    }

    @Override
    protected IEnergyContainerHolder getInitialEnergyContainers(IContentsListener listener) {
        EnergyContainerHelper builder = EnergyContainerHelper.forSideWithConfig(this);
        builder.addContainer(energyContainer = MachineEnergyContainer.input(this, markAllMonitorsChanged(listener)));
        return builder.build();
    }

    /**
     * In this stub the listener is returned as given; Mekanism's factory tile instead wraps it so
     * each recipe monitor is also told of the change.
     */
    protected IContentsListener markAllMonitorsChanged(IContentsListener listener) {
        return listener;
    }

    @Override
    protected boolean onUpdateServer() {
        boolean sendUpdatePacket = super.onUpdateServer();
        for (FactoryRecipeCacheLookupMonitor<RECIPE> monitor : recipeCacheLookupMonitors) {
            sendUpdatePacket |= monitor.updateAndProcess();
        }
        return sendUpdatePacket;
    }

    public int getOperationsPerTick() {
        return processes;
    }

    @Override
    public TileComponentConfig getConfig() {
        return config;
    }
}
