/*
 * Replaces the tooltip of Mekanism's energy tab when the GUI belongs to a tile that exposes an
 * ExactFactoryEnergyContainer. The new tooltip shows exact stored and maximum energy and the total
 * per-tick usage, formatted by FactoryExactEnergyDisplay. For CompressedFactoryUpgradeTarget tiles
 * it adds the exact operations per tick through ParallelDisplay. Any other GUI keeps Mekanism's
 * tooltip.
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
import mekanism.client.gui.IGuiWrapper;
import mekanism.client.gui.element.tab.GuiEnergyTab;
import mekanism.client.gui.tooltip.TooltipUtils;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GuiEnergyTab.class, remap = false)
public abstract class CompressedFactoryEnergyTabMixin {

    @Inject(method = "updateTooltip", at = @At("HEAD"), cancellable = true)
    private void mekcompressionfactories$showExactTooltip(int mouseX, int mouseY, CallbackInfo callback) {
        IGuiWrapper wrapper = ((GuiEnergyTab) (Object) this).gui();
        // Both checks must pass. A GUI that is not a tile GUI, or a tile without exact energy
        // access, returns early and the original updateTooltip runs.
        if (!(wrapper instanceof GuiMekanismTile<?, ?> tileGui) || !(tileGui.getTileEntity() instanceof IExactFactoryEnergyAccess energyAccess)) {
            return;
        }
        ExactFactoryEnergyContainer energy = energyAccess.exactFactoryEnergy();
        if (energy == null) {
            // A tile that implements the interface but has no container also falls back to
            // Mekanism's tooltip.
            return;
        }
        // Recomputes the dynamic capacity before reading it, so the maximum shown reflects the
        // tile's state at each tooltip update.
        energy.refreshDynamicCapacity();
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("gui.mekcompression_factories.energy",
              FactoryExactEnergyDisplay.format(energy.storedExact()),
              FactoryExactEnergyDisplay.format(energy.capacityExact())));
        lines.add(Component.translatable("gui.mekcompression_factories.energy_rate",
              FactoryExactEnergyDisplay.format(energy.totalEnergyPerTickExact())));
        // Only targets of this interface get the parallel line; other exact-energy tiles show two
        // lines.
        if (tileGui.getTileEntity() instanceof CompressedFactoryUpgradeTarget factory) {
            lines.add(Component.translatable("gui.mekcompression_factories.parallel",
                  ParallelDisplay.compact(factory.exactOperationsPerTick())));
        }
        ((GuiEnergyTab) (Object) this).setTooltip(TooltipUtils.create(lines));
        // Cancelling stops the original updateTooltip from running after this one, so the tooltip
        // set above is the one kept.
        callback.cancel();
    }
}
