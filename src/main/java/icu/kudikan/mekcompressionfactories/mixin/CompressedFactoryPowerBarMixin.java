/*
 * Hooks every Mekanism GuiBar whose GUI belongs to a tile with an ExactFactoryEnergyContainer.
 * Before each background draw it refreshes that container's dynamic capacity. It also replaces the
 * bar's tooltip with exact stored and maximum energy, per-tick usage and, for
 * CompressedFactoryUpgradeTarget tiles, exact operations per tick. The checks look only at the
 * owning tile, not at which bar this is, so every bar in such a GUI gets the same tooltip.
 */
package icu.kudikan.mekcompressionfactories.mixin;

import icu.kudikan.mekcompressionfactories.client.gui.FactoryExactEnergyDisplay;
import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;
import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUpgradeTarget;
import icu.kudikan.parallelapi.ParallelDisplay;

import java.util.ArrayList;
import java.util.List;

import mekanism.client.gui.GuiMekanismTile;
import mekanism.client.gui.element.bar.GuiBar;
import mekanism.client.gui.tooltip.TooltipUtils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GuiBar.class, remap = false)
public abstract class CompressedFactoryPowerBarMixin {

    /**
     * HEAD without cancelling: the refresh runs first, and Mekanism's own drawing then goes ahead
     * unchanged.
     */
    @Inject(method = "drawBackground", at = @At("HEAD"))
    private void mekcompressionfactories$refreshExactCapacity(
          GuiGraphics graphics, int mouseX, int mouseY, float partialTicks, CallbackInfo callback
    ) {
        GuiBar<?> bar = (GuiBar<?>) (Object) this;
        if (!(bar.gui() instanceof GuiMekanismTile<?, ?> tileGui)
            || !(tileGui.getTileEntity() instanceof IExactFactoryEnergyAccess access)
            || access.exactFactoryEnergy() == null) {
            return;
        }
        // Keeps the capacity current every frame the bar is drawn, not only when a tooltip is
        // shown.
        access.exactFactoryEnergy().refreshDynamicCapacity();
    }

    @Inject(method = "updateTooltip", at = @At("HEAD"), cancellable = true)
    private void mekcompressionfactories$showExactPowerBarTooltip(int mouseX, int mouseY, CallbackInfo callback) {
        GuiBar<?> bar = (GuiBar<?>) (Object) this;
        // A failed check returns before anything is set, so Mekanism's updateTooltip runs as
        // usual.
        if (!(bar.gui() instanceof GuiMekanismTile<?, ?> tileGui) || !(tileGui.getTileEntity() instanceof IExactFactoryEnergyAccess access)) {
            return;
        }
        ExactFactoryEnergyContainer energy = access.exactFactoryEnergy();
        if (energy == null) {
            return;
        }
        // Refreshed again here because a tooltip update is not guaranteed to follow a draw of the
        // same bar.
        energy.refreshDynamicCapacity();
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("gui.mekcompression_factories.energy",
              FactoryExactEnergyDisplay.format(energy.storedExact()),
              FactoryExactEnergyDisplay.format(energy.capacityExact())));
        lines.add(Component.translatable("gui.mekcompression_factories.energy_rate",
              FactoryExactEnergyDisplay.format(energy.totalEnergyPerTickExact())));
        // Tiles that are not upgrade targets get only the energy and rate lines.
        if (tileGui.getTileEntity() instanceof CompressedFactoryUpgradeTarget factory) {
            lines.add(Component.translatable("gui.mekcompression_factories.parallel",
                  ParallelDisplay.compact(factory.exactOperationsPerTick())));
        }
        // The tooltip is set on this bar before cancelling, so the bar keeps these lines.
        bar.setTooltip(TooltipUtils.create(lines));
        // Cancelling skips the original updateTooltip so it cannot replace the lines set above.
        callback.cancel();
    }
}
