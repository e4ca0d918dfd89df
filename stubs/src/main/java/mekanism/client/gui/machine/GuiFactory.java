// Stand-in for Mekanism's factory screen: an energy tab and a power bar with Mekanism's own tooltips.
package mekanism.client.gui.machine;

import mekanism.client.gui.GuiMekanismTile;
import mekanism.client.gui.element.bar.GuiBar;
import mekanism.client.gui.element.tab.GuiEnergyTab;
import mekanism.common.inventory.container.MekanismContainer;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.network.chat.Component;

public class GuiFactory extends GuiMekanismTile<TileEntityFactory<?>, MekanismContainer> {

    public GuiFactory(TileEntityFactory<?> tile) {
        super(tile);
    }

    @Override
    protected void addGuiElements() {
        super.addGuiElements();
        // Only these two are added; Mekanism's factory screen also adds progress bars and upgrade
        // and redstone tabs.
        addRenderableWidget(new GuiEnergyTab(this, tile.getEnergyContainer()));
        addRenderableWidget(new GuiBar<GuiBar.IBarInfoHandler>(this, () -> Component.literal(
                tile.getEnergyContainer().getEnergy() + " / " + tile.getEnergyContainer().getMaxEnergy() + " FE")));
    }
}
