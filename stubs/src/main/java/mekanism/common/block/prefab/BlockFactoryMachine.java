// Stand-in for Mekanism's factory machine blocks.
package mekanism.common.block.prefab;

import mekanism.common.content.blocktype.BlockTypeTile;
import mekanism.common.content.blocktype.Factory;

public class BlockFactoryMachine extends BlockTile {

    public BlockFactoryMachine(BlockTypeTile<?> type) {
        super(type);
    }

    public static class BlockFactory extends BlockFactoryMachine {

        public BlockFactory(Factory<?> type) {
            super(type);
        }
    }
}
