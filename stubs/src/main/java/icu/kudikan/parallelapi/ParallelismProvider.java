// Stand-in for Parallel API's ParallelismProvider: another mod's parallel factor for a machine.
package icu.kudikan.parallelapi;

import net.minecraft.world.level.block.entity.BlockEntity;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

@FunctionalInterface
public interface ParallelismProvider {
    /** The factor (at least 1) this provider grants the machine, or null when it does not apply. */
    AbsoluteInteger factor(BlockEntity machine);
}
