// Stand-in for Mekanism's AttributeParticleFX: particles a running machine gives off.
package mekanism.common.block.attribute;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import mekanism.common.lib.math.Pos3D;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

public final class AttributeParticleFX implements Attribute {
    private final List<Particle> particles = new ArrayList<>();

    public AttributeParticleFX addDense(ParticleOptions type, int count, Function<RandomSource, Pos3D> offset) {
        particles.add(new Particle(type, count, offset));
        return this;
    }

    public List<Particle> particles() {
        return particles;
    }

    public record Particle(ParticleOptions type, int count, Function<RandomSource, Pos3D> offset) {
    }
}
