/*
 * Persists and syncs exact factory energy by hooking the base Mekanism tile's save, load and
 * update-tag methods. Each hook acts only when the tile implements IExactFactoryEnergyAccess and
 * that access returns a non-null container. Otherwise it does nothing. Disk saves and client
 * update tags use the same write and read calls, so both carry the same data.
 */
package icu.kudikan.mekcompressionfactories.mixin;

import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets the shared base class, so every Mekanism tile passes through these hooks and filters
 * itself out at runtime.
 */
@Mixin(value = TileEntityMekanism.class, remap = false)
public abstract class FactoryExactEnergyPersistenceMixin {

    /**
     * Runs at RETURN, after the target's own loading, so the exact container reads from the same
     * tag.
     */
    @Inject(method = "loadAdditional", at = @At("RETURN"))
    private void mekcompression$loadExactEnergy(CompoundTag nbt, HolderLookup.Provider provider,
            CallbackInfo callback) {
        // True only for tiles that the factory mixins have given this interface.
        if (this instanceof IExactFactoryEnergyAccess access) {
            ExactFactoryEnergyContainer exactEnergy = access.exactFactoryEnergy();
            if (exactEnergy != null) {
                exactEnergy.readPersistentData(nbt);
            }
        }
    }

    @Inject(method = "saveAdditional", at = @At("RETURN"))
    private void mekcompression$saveExactEnergy(CompoundTag nbt, HolderLookup.Provider provider,
            CallbackInfo callback) {
        // Written after the base save, into the same tag, so it is saved alongside the standard
        // data.
        if (this instanceof IExactFactoryEnergyAccess access) {
            ExactFactoryEnergyContainer exactEnergy = access.exactFactoryEnergy();
            if (exactEnergy != null) {
                exactEnergy.writePersistentData(nbt);
            }
        }
    }

    @Inject(method = "getReducedUpdateTag", at = @At("RETURN"))
    private void mekcompression$writeExactUpdate(HolderLookup.Provider provider,
            CallbackInfoReturnable<CompoundTag> callback) {
        if (this instanceof IExactFactoryEnergyAccess access) {
            ExactFactoryEnergyContainer exactEnergy = access.exactFactoryEnergy();
            if (exactEnergy != null) {
                // Adds to the tag the target returns, so the client update packet carries the
                // exact energy data.
                exactEnergy.writePersistentData(callback.getReturnValue());
            }
        }
    }

    @Inject(method = "handleUpdateTag", at = @At("RETURN"))
    private void mekcompression$readExactUpdate(CompoundTag tag, HolderLookup.Provider provider,
            CallbackInfo callback) {
        if (this instanceof IExactFactoryEnergyAccess access) {
            ExactFactoryEnergyContainer exactEnergy = access.exactFactoryEnergy();
            if (exactEnergy != null) {
                // Reads the fields that writeExactUpdate added when the client applies the update
                // tag.
                exactEnergy.readPersistentData(tag);
            }
        }
    }
}
