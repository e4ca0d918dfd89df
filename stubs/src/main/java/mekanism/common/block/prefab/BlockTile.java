// Stand-in for Mekanism's block with a tile: its block type makes and ticks the block entity.
package mekanism.common.block.prefab;

import mekanism.common.content.blocktype.BlockTypeTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockTile extends Block implements EntityBlock {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.class);
    private final BlockTypeTile<?> type;

    public BlockTile(BlockTypeTile<?> type) {
        super(Properties.of().requiresCorrectToolForDrops());
        this.type = type;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    public BlockTypeTile<?> getType() {
        return type;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return type.getTileType().get().create(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        return (BlockEntityTicker<T>) type.getTileType().getTicker(level.isClientSide());
    }
}
