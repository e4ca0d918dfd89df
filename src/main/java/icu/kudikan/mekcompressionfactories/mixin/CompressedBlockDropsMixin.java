/*
 * Makes every block registered under this mod's namespace report that it needs no correct tool for
 * drops, so harvesting them does not depend on the tool. Blocks from other namespaces fall through
 * to the vanilla check.
 */
package icu.kudikan.mekcompressionfactories.mixin;

import icu.kudikan.mekcompressionfactories.MekCompression;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class CompressedBlockDropsMixin {

    @Inject(method = "requiresCorrectToolForDrops", at = @At("HEAD"), cancellable = true)
    private void mekcompressionfactories$allowDropsWithoutTool(CallbackInfoReturnable<Boolean> callback) {
        BlockBehaviour.BlockStateBase state = (BlockBehaviour.BlockStateBase) (Object) this;
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // The null check covers blocks with no registry key. Only the namespace is compared, so
        // each of the mod's blocks is affected, not just its factories.
        if (key != null && MekCompression.MOD_ID.equals(key.getNamespace())) {
            callback.setReturnValue(false);
        }
    }
}
