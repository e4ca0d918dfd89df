// Stand-in for Mekanism Extras' factory block type: its base machine's attributes at an Extras tier.
package com.jerry.mekextras.common.content.blocktype;

import com.jerry.mekextras.common.tier.ExtraFactoryTier;
import com.jerry.mekextras.common.tile.factory.TileEntityExtraFactory;

import java.util.function.Supplier;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;

public class ExtraFactory<TILE extends TileEntityExtraFactory<?>> extends BlockTypeTile<TILE> {
    private final ExtraFactoryTier tier;

    public ExtraFactory(Supplier<TileEntityTypeRegistryObject<TILE>> tileRegistrar, Supplier<?> containerRegistrar,
            ExtraMachine.ExtraFactoryMachine<?> origMachine, ExtraFactoryTier tier) {
        super(tileRegistrar, origMachine.getAll().toArray(new Attribute[0]));
        this.tier = tier;
    }

    public ExtraFactoryTier getTier() {
        return tier;
    }
}
