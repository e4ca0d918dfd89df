// Stand-in for Mekanism's screen of a tile.
package mekanism.client.gui;

import mekanism.common.tile.base.TileEntityMekanism;

public abstract class GuiMekanismTile<TILE extends TileEntityMekanism, CONTAINER> extends GuiMekanism<CONTAINER> {
    protected final TILE tile;

    protected GuiMekanismTile(TILE tile) {
        this.tile = tile;
    }

    public TILE getTileEntity() {
        return tile;
    }
}
