/*
 * Swaps the energy container of the Mekanism Extras factory tile for an
 * ExactFactoryEnergyContainer, but only when the block state is a compressed factory and has an
 * energy attribute. getInitialEnergyContainers builds that container and stores it in the shadowed
 * energyContainer field, and exactFactoryEnergy later reads it back from the same field. Each
 * server tick first refreshes the container's dynamic capacity, then runs recipe processing inside
 * a begin/end recipe energy scope. For other block states the target keeps its own container and
 * the refresh is skipped, though the scope still wraps processing.
 */
package icu.kudikan.mekcompressionfactories.mixin;

import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;

import mekanism.api.IContentsListener;
import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.capabilities.energy.MachineEnergyContainer;
import mekanism.common.capabilities.holder.energy.EnergyContainerHelper;
import mekanism.common.capabilities.holder.energy.IEnergyContainerHolder;
import mekanism.common.recipe.lookup.monitor.FactoryRecipeCacheLookupMonitor;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.interfaces.ISideConfiguration;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.jerry.mekextras.common.tile.factory.TileEntityExtraFactory",
        remap = false)
public abstract class ExtrasFactoryExactEnergyMixin implements IExactFactoryEnergyAccess {

    @Shadow
    protected MachineEnergyContainer<?> energyContainer;

    @Shadow
    protected abstract IContentsListener markAllMonitorsChanged(IContentsListener listener);

    @Override
    public ExactFactoryEnergyContainer exactFactoryEnergy() {
        // Null when the exact container was never installed, so every caller has to check for it.
        return this.energyContainer instanceof ExactFactoryEnergyContainer exactEnergy ? exactEnergy : null;
    }

    @Inject(method = "getInitialEnergyContainers", at = @At("HEAD"), cancellable = true)
    private void mekcompression$installExactEnergy(IContentsListener listener,
            CallbackInfoReturnable<IEnergyContainerHolder> callback) {
        // Cast through Object because the mixin class is unrelated to the tile type at compile
        // time.
        TileEntityMekanism self = (TileEntityMekanism) (Object) this;
        // Returning without a value leaves the callback uncancelled, so the target's own container
        // setup runs.
        if (CompressedFactoryUtil.ratioOrNull(self.getBlockState()) == null) {
            return;
        }
        Holder<Block> blockHolder = CompressedFactoryUtil.blockHolder(self.getBlockState());
        AttributeEnergy attribute = Attribute.get(blockHolder, AttributeEnergy.class);
        if (attribute == null) {
            return;
        }

        // The listener is first passed through the target's markAllMonitorsChanged before it is
        // handed to the container.
        ExactFactoryEnergyContainer exactEnergy = new ExactFactoryEnergyContainer(self, attribute.getStorage(),
                attribute.getUsage(), this.markAllMonitorsChanged(listener));
        // Stored in the shadowed field so exactFactoryEnergy and the tick hook find this same
        // instance.
        this.energyContainer = exactEnergy;
        // The target type is not visible at compile time, so the side configuration is reached by
        // casting this mixin instance.
        ISideConfiguration configuration = (ISideConfiguration) this;
        EnergyContainerHelper builder = EnergyContainerHelper.forSideWithConfig(configuration);
        builder.addContainer(exactEnergy);
        // Setting a return value on the cancellable callback ends the original method, so the
        // holder contains only the exact container.
        callback.setReturnValue(builder.build());
    }

    @Inject(method = "onUpdateServer", at = @At("HEAD"))
    private void mekcompression$refreshExactCapacity(CallbackInfoReturnable<Boolean> callback) {
        // Runs at the head of each server tick, before the redirected recipe processing below.
        if (this.energyContainer instanceof ExactFactoryEnergyContainer exactEnergy) {
            exactEnergy.refreshDynamicCapacity();
        }
    }

    @Redirect(method = "onUpdateServer",
            at = @At(value = "INVOKE",
                    target = "Lmekanism/common/recipe/lookup/monitor/FactoryRecipeCacheLookupMonitor;updateAndProcess()Z"))
    private boolean mekcompression$recipeEnergyScope(FactoryRecipeCacheLookupMonitor<?> monitor) {
        // The finally block ends the scope even if processing throws, so an open scope never
        // outlives this call.
        ExactFactoryEnergyContainer.beginRecipeEnergyScope();
        try {
            return monitor.updateAndProcess();
        } finally {
            ExactFactoryEnergyContainer.endRecipeEnergyScope();
        }
    }
}
