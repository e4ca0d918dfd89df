/*
 * After Mekanism has built a factory GUI's elements, adds a small text screen showing exact stored
 * and maximum energy and, for CompressedFactoryUpgradeTarget tiles, exact operations per tick. The
 * screen is added only when the tile provides an ExactFactoryEnergyContainer, and it is registered
 * through GuiMekanismAccessor. Its lines come from a supplier, so the values are read again
 * whenever the screen asks for text instead of being fixed when the GUI opens.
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
import mekanism.client.gui.element.GuiInnerScreen;
import mekanism.client.gui.machine.GuiFactory;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GuiFactory.class, remap = false)
public abstract class CompressedFactoryGuiMixin {

    /**
     * TAIL places the screen after Mekanism's own elements, adding to them rather than replacing
     * any.
     */
    @Inject(method = "addGuiElements", at = @At("TAIL"))
    private void mekcompressionfactories$addExactInfoScreen(CallbackInfo callback) {
        IGuiWrapper wrapper = (IGuiWrapper) (Object) this;
        if (!(wrapper instanceof GuiMekanismTile<?, ?> tileGui) || !(tileGui.getTileEntity() instanceof IExactFactoryEnergyAccess energyAccess)) {
            return;
        }
        ExactFactoryEnergyContainer energy = energyAccess.exactFactoryEnergy();
        if (energy == null) {
            // Without an exact container, no screen is added and the GUI is exactly Mekanism's.
            return;
        }
        // Info screen placed to the left of the factory GUI
        GuiInnerScreen screen = new GuiInnerScreen(wrapper, -90, 95, 90, 32, () -> {
            // Capacity is recomputed each time the text is requested, before stored and maximum
            // are formatted.
            energy.refreshDynamicCapacity();
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("gui.mekcompression_factories.energy",
                  FactoryExactEnergyDisplay.format(energy.storedExact()),
                  FactoryExactEnergyDisplay.format(energy.capacityExact())));
            // The tile is fetched inside the supplier, so the parallel check is made again on
            // every refresh.
            TileEntityMekanism tileEntity = tileGui.getTileEntity();
            if (tileEntity instanceof CompressedFactoryUpgradeTarget factory) {
                lines.add(Component.translatable("gui.mekcompression_factories.parallel",
                      ParallelDisplay.compact(factory.exactOperationsPerTick())));
            }
            // Unlike the tooltips, this screen has no per-tick energy rate line.
            return lines;
        }).clearFormat().padding(2).spacing(0).textScale(0.45F);
        ((GuiMekanismAccessor) this).mekcompressionfactories$addRenderableWidget(screen);
    }
}
