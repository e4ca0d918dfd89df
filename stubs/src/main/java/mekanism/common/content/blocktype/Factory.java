// Stand-in for Mekanism's factory block type: its base machine's attributes at a tier.
package mekanism.common.content.blocktype;

import java.util.function.Supplier;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.registration.impl.TileEntityTypeRegistryObject;
import mekanism.common.tier.FactoryTier;
import mekanism.common.tile.factory.TileEntityFactory;

public class Factory<TILE extends TileEntityFactory<?>> extends BlockTypeTile<TILE> {
    private final FactoryTier tier;

    /**
     * containerRegistrar is ignored here; Mekanism gives the factory its GUI from it.
     */
    public Factory(Supplier<TileEntityTypeRegistryObject<TILE>> tileRegistrar, Supplier<?> containerRegistrar, BlockTypeTile<?> origMachine,
            FactoryTier tier) {
        super(tileRegistrar, origMachine.getAll().toArray(new Attribute[0]));
        this.tier = tier;
    }

    public FactoryTier getTier() {
        return tier;
    }
}
