// Stand-in for Mekanism's block Attribute: data a block type carries.
package mekanism.common.block.attribute;

import mekanism.common.block.prefab.BlockTile;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;

public interface Attribute {

    static <T extends Attribute> T get(Holder<Block> block, Class<T> type) {
        return block.value() instanceof BlockTile tile ? tile.getType().get(type) : null;
    }
}
