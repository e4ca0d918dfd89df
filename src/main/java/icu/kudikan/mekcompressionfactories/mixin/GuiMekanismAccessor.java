/*
 * Exposes GuiMekanism's addRenderableWidget through an interface. Other code can add a widget by
 * casting a Mekanism screen to this type.
 */
package icu.kudikan.mekcompressionfactories.mixin;

import mekanism.client.gui.GuiMekanism;
import mekanism.client.gui.element.GuiElement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = GuiMekanism.class, remap = false)
public interface GuiMekanismAccessor {

    @Invoker("addRenderableWidget")
    <T extends GuiElement> T mekcompressionfactories$addRenderableWidget(T widget);
}
