// Stand-in for Mekanism's bar element: its tooltip comes from its info handler.
package mekanism.client.gui.element.bar;

import mekanism.client.gui.IGuiWrapper;
import mekanism.client.gui.element.GuiElement;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public class GuiBar<INFO extends GuiBar.IBarInfoHandler> extends GuiElement {
    private final INFO handler;

    public GuiBar(IGuiWrapper gui, INFO handler) {
        super(gui);
        this.handler = handler;
    }

    /**
     * Draws no bar here, unlike Mekanism, which renders the bar's fill.
     */
    @Override
    public void drawBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void updateTooltip(int mouseX, int mouseY) {
        setTooltip(new Tooltip(handler.getTooltip()));
    }

    public interface IBarInfoHandler {
        Component getTooltip();
    }
}
