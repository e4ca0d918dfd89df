/*
 * Applies the same exact-energy replacement to Mekanism's own TileEntityFactory. At container
 * creation, compressed factory states that have an energy attribute get an
 * ExactFactoryEnergyContainer. That container is kept in the shadowed energyContainer field and
 * exposed through exactFactoryEnergy. Each server tick then refreshes its dynamic capacity and
 * runs the factory's recipe monitor inside a recipe energy scope.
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
import mekanism.common.tile.factory.TileEntityFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TileEntityFactory.class, remap = false)
public abstract class FactoryExactEnergyMixin implements IExactFactoryEnergyAccess {

    @Shadow
    protected MachineEnergyContainer<?> energyContainer;

    @Shadow
    protected abstract IContentsListener markAllMonitorsChanged(IContentsListener listener);

    @Override
    public ExactFactoryEnergyContainer exactFactoryEnergy() {
        // Null for plain factories, whose field still holds the container made by the target.
        return this.energyContainer instanceof ExactFactoryEnergyContainer exactEnergy ? exactEnergy : null;
    }

    @Inject(method = "getInitialEnergyContainers", at = @At("HEAD"), cancellable = true)
    private void mekcompression$installExactEnergy(IContentsListener listener,
            CallbackInfoReturnable<IEnergyContainerHolder> callback) {
        // Cast through Object because the mixin class is unrelated to TileEntityFactory at compile
        // time.
        TileEntityFactory<?> self = (TileEntityFactory<?>) (Object) this;
        // No ratio means this is not a compressed factory, so the original method runs untouched.
        if (CompressedFactoryUtil.ratioOrNull(self.getBlockState()) == null) {
            return;
        }
        // An energy attribute is needed for storage and usage; without one the original setup is
        // kept.
        AttributeEnergy attribute = Attribute.get(CompressedFactoryUtil.blockHolder(self.getBlockState()), AttributeEnergy.class);
        if (attribute == null) {
            return;
        }

        ExactFactoryEnergyContainer exactEnergy = new ExactFactoryEnergyContainer(self, attribute.getStorage(),
                attribute.getUsage(), this.markAllMonitorsChanged(listener));
        // Overwrites the shadowed field so later reads of energyContainer in the tile see the
        // exact container.
        this.energyContainer = exactEnergy;
        // The tile itself serves as the side configuration, so energy sides follow its configured
        // faces.
        EnergyContainerHelper builder = EnergyContainerHelper.forSideWithConfig(self);
        builder.addContainer(exactEnergy);
        // Cancels the original method and returns a holder that holds only this container.
        callback.setReturnValue(builder.build());
    }

    @Inject(method = "onUpdateServer", at = @At("HEAD"))
    private void mekcompression$refreshExactCapacity(CallbackInfoReturnable<Boolean> callback) {
        if (this.energyContainer instanceof ExactFactoryEnergyContainer exactEnergy) {
            // Done before the redirected updateAndProcess in the same tick, so recipes see the
            // refreshed capacity.
            exactEnergy.refreshDynamicCapacity();
        }
    }

    @Redirect(method = "onUpdateServer",
            at = @At(value = "INVOKE",
                    target = "Lmekanism/common/recipe/lookup/monitor/FactoryRecipeCacheLookupMonitor;updateAndProcess()Z"))
    private boolean mekcompression$recipeEnergyScope(FactoryRecipeCacheLookupMonitor<?> monitor) {
        // The scope always closes in the finally block, even when updateAndProcess throws.
        ExactFactoryEnergyContainer.beginRecipeEnergyScope();
        try {
            return monitor.updateAndProcess();
        } finally {
            ExactFactoryEnergyContainer.endRecipeEnergyScope();
        }
    }
}
