// Stand-in for Mekanism's inner screen: a box of text lines, read afresh each time it is shown.
package mekanism.client.gui.element;

import java.util.List;
import java.util.function.Supplier;

import mekanism.client.gui.IGuiWrapper;

import net.minecraft.network.chat.Component;

public class GuiInnerScreen extends GuiElement {
    private final Supplier<List<Component>> renderStrings;

    public GuiInnerScreen(IGuiWrapper gui, int x, int y, int width, int height, Supplier<List<Component>> renderStrings) {
        super(gui);
        this.renderStrings = renderStrings;
    }

    public List<Component> getRenderStrings() {
        return renderStrings.get();
    }

    /** Layout settings only matter to a renderer, which the stand-in does not have. */
    public GuiInnerScreen clearFormat() {
        return this;
    }

    public GuiInnerScreen padding(int padding) {
        return this;
    }

    public GuiInnerScreen spacing(int spacing) {
        return this;
    }

    public GuiInnerScreen textScale(float textScale) {
        return this;
    }
}
