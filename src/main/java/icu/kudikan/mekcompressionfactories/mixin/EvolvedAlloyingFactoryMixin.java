/*
 * Mixes into every Mekanism TileEntityFactory but changes behaviour only for blocks of this mod
 * whose registry path contains "_alloying_factory_". For those, a constructor hook resizes the
 * slots with CompressedSlotCapacity, and getOperationsPerTick returns the exact count from
 * CompressedFactoryUtil narrowed to an int. exactOperationsPerTick works for every factory and
 * falls back to the plain field. Because of this, each factory satisfies
 * CompressedFactoryUpgradeTarget, and the GUI mixins show a parallel line for any of them.
 */
package icu.kudikan.mekcompressionfactories.mixin;

import icu.kudikan.mekcompressionfactories.MekCompression;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.mekcompressionfactories.common.inventory.CompressedSlotCapacity;
import icu.kudikan.parallelapi.ParallelNumbers;

import java.util.List;
import java.util.Set;

import mekanism.api.recipes.cache.CachedRecipe;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

@Mixin(value = TileEntityFactory.class, remap = false)
public abstract class EvolvedAlloyingFactoryMixin implements CompressedFactoryUpgradeTarget {

    /**
     * Mekanism's private, unscaled count. It is read directly because getOperationsPerTick returns
     * the scaled value through the injection below.
     */
    @Shadow
    private int operationsPerTick;

    @Inject(
          method = "<init>",
          at = @At("RETURN")
    )
    private void mekcompressionfactories$configureCapacity(
          Holder<Block> blockProvider,
          BlockPos pos,
          BlockState state,
          List<CachedRecipe.OperationTracker.RecipeError> trackedErrors,
          Set<CachedRecipe.OperationTracker.RecipeError> globalErrors,
          CallbackInfo callback
    ) {
        // Runs once the whole constructor has finished; other factories keep their normal slot
        // capacity.
        if (mekcompressionfactories$isCompressedAlloying(state)) {
            CompressedSlotCapacity.configure((TileEntityFactory<?>) (Object) this);
        }
    }

    @Inject(method = "getOperationsPerTick()I", at = @At("RETURN"), cancellable = true)
    private void mekcompressionfactories$scaleOperations(CallbackInfoReturnable<Integer> callback) {
        TileEntityFactory<?> factory = (TileEntityFactory<?>) (Object) this;
        if (mekcompressionfactories$isCompressedAlloying(factory.getBlockState())) {
            // The original return value is discarded and the count is rebuilt from the private
            // field, so the scaling is applied once.
            callback.setReturnValue(CompressedFactoryUtil.narrowOperations(factory, exactOperationsPerTick()));
        }
    }

    @Override
    public AbsoluteInteger exactOperationsPerTick() {
        TileEntityFactory<?> factory = (TileEntityFactory<?>) (Object) this;
        return mekcompressionfactories$isCompressedAlloying(factory.getBlockState())
              ? CompressedFactoryUtil.exactOperations(factory, operationsPerTick, factory.getBlockState())
              : ParallelNumbers.valueOf(Math.max(0, operationsPerTick));
    }

    @Override
    public BlockEntity compressedFactory() {
        // Cast through Object because the mixin class is not a BlockEntity at compile time; at
        // runtime this is the factory itself.
        return (BlockEntity) (Object) this;
    }

    // Compressed alloying factories are recognised by their registry name
    @Unique
    private static boolean mekcompressionfactories$isCompressedAlloying(BlockState state) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // A substring test: a path like x_alloying_factory_y matches, but one ending in
        // _alloying_factory does not. Blocks from other namespaces never match.
        return key != null
            && MekCompression.MOD_ID.equals(key.getNamespace())
            && key.getPath().contains("_alloying_factory_");
    }
}
