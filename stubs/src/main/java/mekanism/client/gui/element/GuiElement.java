// Stand-in for Mekanism's GUI element: its screen and its tooltip.
package mekanism.client.gui.element;

import mekanism.client.gui.IGuiWrapper;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;

public abstract class GuiElement {
    private final IGuiWrapper gui;
    private Tooltip tooltip;

    protected GuiElement(IGuiWrapper gui) {
        this.gui = gui;
    }

    public IGuiWrapper gui() {
        return gui;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void updateTooltip(int mouseX, int mouseY) {
    }

    /**
     * Draws nothing in this stub, unlike Mekanism, where an element renders its background here.
     */
    public void drawBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    }
}
