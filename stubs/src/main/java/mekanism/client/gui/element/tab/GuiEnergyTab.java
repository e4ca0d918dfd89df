// Stand-in for Mekanism's energy tab: its own tooltip shows stored and maximum energy.
package mekanism.client.gui.element.tab;

import java.util.List;

import mekanism.client.gui.IGuiWrapper;
import mekanism.client.gui.element.GuiElement;
import mekanism.client.gui.tooltip.TooltipUtils;
import mekanism.common.capabilities.energy.BasicEnergyContainer;

import net.minecraft.network.chat.Component;

public class GuiEnergyTab extends GuiElement {
    private final BasicEnergyContainer energy;

    public GuiEnergyTab(IGuiWrapper gui, BasicEnergyContainer energy) {
        super(gui);
        this.energy = energy;
    }

    @Override
    public void updateTooltip(int mouseX, int mouseY) {
        setTooltip(TooltipUtils.create(List.of(Component.literal(energy.getEnergy() + " / " + energy.getMaxEnergy() + " FE"))));
    }
}
