// Stand-in for Mekanism's block shapes, one per facing.
package mekanism.common.content.blocktype;

import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockShapes {
    /**
     * Six nulls each here; Mekanism fills these with a shape per facing.
     */
    public static final VoxelShape[] SMELTING_FACTORY = new VoxelShape[6];
    public static final VoxelShape[] ENRICHING_FACTORY = new VoxelShape[6];
    public static final VoxelShape[] CRUSHING_FACTORY = new VoxelShape[6];
    public static final VoxelShape[] COMPRESSING_FACTORY = new VoxelShape[6];
    public static final VoxelShape[] COMBINING_FACTORY = new VoxelShape[6];
    public static final VoxelShape[] PURIFYING_FACTORY = new VoxelShape[6];
    public static final VoxelShape[] INJECTING_FACTORY = new VoxelShape[6];
    public static final VoxelShape[] INFUSING_FACTORY = new VoxelShape[6];
    public static final VoxelShape[] SAWING_FACTORY = new VoxelShape[6];

    private BlockShapes() {
    }
}
