// Stand-in for Mekanism Extras' machine block types.
package com.jerry.mekextras.common.content.blocktype;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.tile.base.TileEntityMekanism;

public class ExtraMachine<TILE extends TileEntityMekanism> extends BlockTypeTile<TILE> {

    public ExtraMachine(Attribute... attributes) {
        super(null, attributes);
    }

    public static class ExtraFactoryMachine<TILE extends TileEntityMekanism> extends ExtraMachine<TILE> {

        public ExtraFactoryMachine(Attribute... attributes) {
            super(attributes);
        }
    }
}
