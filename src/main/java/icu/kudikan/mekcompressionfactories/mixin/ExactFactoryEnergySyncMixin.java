/*
 * Adds one extra container tracker to each Mekanism tile that exposes an
 * ExactFactoryEnergyContainer, carrying its exact stored energy as a byte array. The getter
 * encodes storedExact with BigNumberSync, and the setter decodes the received bytes into
 * setEnergyExact. This keeps the client's copy, which the GUI mixins read, in step with the
 * server's value while the container is open.
 */
package icu.kudikan.mekcompressionfactories.mixin;

import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;
import icu.kudikan.parallelapi.energy.BigNumberSync;

import mekanism.common.inventory.container.MekanismContainer;
import mekanism.common.inventory.container.sync.SyncableByteArray;
import mekanism.common.tile.base.TileEntityMekanism;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TileEntityMekanism.class, remap = false)
public abstract class ExactFactoryEnergySyncMixin {

    /**
     * TAIL adds this tracker after all of Mekanism's own trackers for the tile.
     */
    @Inject(method = "addContainerTrackers", at = @At("TAIL"))
    private void mekcompressionfactories$trackExactEnergy(MekanismContainer container, CallbackInfo callback) {
        // The check is on the target tile, since this is the tile at runtime. Tiles without the
        // interface get no extra tracker.
        if (!(this instanceof IExactFactoryEnergyAccess access)) {
            return;
        }
        ExactFactoryEnergyContainer energy = access.exactFactoryEnergy();
        if (energy == null) {
            // A null container means nothing is tracked, so the GUI mixins also find no exact
            // energy for that tile.
            return;
        }
        // Sync the exact stored energy to the client as encoded bytes
        container.track(SyncableByteArray.create(
              () -> BigNumberSync.encode(energy.storedExact()),
              bytes -> energy.setEnergyExact(BigNumberSync.decode(bytes))
        ));
    }
}
