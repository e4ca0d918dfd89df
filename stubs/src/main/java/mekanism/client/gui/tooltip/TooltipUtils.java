// Stand-in for Mekanism's TooltipUtils: lines into one tooltip.
package mekanism.client.gui.tooltip;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public final class TooltipUtils {

    private TooltipUtils() {
    }

    public static Tooltip create(List<Component> lines) {
        // Component.getString keeps only the plain text, so every colour and style on the lines is
        // lost here, unlike Mekanism, which keeps each line's style.
        return new Tooltip(Component.literal(lines.stream().map(Component::getString).collect(Collectors.joining("\n"))));
    }
}
