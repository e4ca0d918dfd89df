// Stand-in for Mekanism's RelativeSide: a side as seen from the block's front.
package mekanism.api;

import java.util.List;

import net.minecraft.core.Direction;

public enum RelativeSide {
    FRONT, LEFT, RIGHT, BACK, TOP, BOTTOM;

    private static final List<Direction> HORIZONTAL = List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    public static RelativeSide fromDirections(Direction facing, Direction side) {
        if (side == Direction.UP) return TOP;
        if (side == Direction.DOWN) return BOTTOM;
        int turn = (HORIZONTAL.indexOf(side) - HORIZONTAL.indexOf(facing == null ? Direction.NORTH : facing) + 4) % 4;
        return turn == 0 ? FRONT : turn == 1 ? LEFT : turn == 2 ? BACK : RIGHT;
    }
}
