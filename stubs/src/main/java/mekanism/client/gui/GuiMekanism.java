// Stand-in for Mekanism's screen: init() adds its elements; nothing is drawn.
package mekanism.client.gui;

import java.util.ArrayList;
import java.util.List;

import mekanism.client.gui.element.GuiElement;

public abstract class GuiMekanism<CONTAINER> implements IGuiWrapper {
    private final List<GuiElement> renderables = new ArrayList<>();

    public void init() {
        addGuiElements();
    }

    protected void addGuiElements() {
    }

    protected <T extends GuiElement> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public List<GuiElement> renderables() {
        return renderables;
    }
}
