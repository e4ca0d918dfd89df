// Stand-in for Parallel API's ParallelismRegistry: applies the registered providers' factors, stacked additively.
package icu.kudikan.parallelapi;

import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.level.block.entity.BlockEntity;

import sonar.fluxnetworks.api.energy.AbsoluteInteger;

public final class ParallelismRegistry {
    private static final List<ParallelismProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    private ParallelismRegistry() {
    }

    public static void register(ParallelismProvider provider) {
        PROVIDERS.add(provider);
    }

    public static int providerCount() {
        return PROVIDERS.size();
    }

    /** base * (1 + sum of (factor - 1)); a null machine gets base back. */
    public static AbsoluteInteger apply(BlockEntity machine, AbsoluteInteger base) {
        if (machine == null) return base.copy();
        BigInteger combined = BigInteger.ONE;
        for (ParallelismProvider provider : PROVIDERS) {
            AbsoluteInteger factor = provider.factor(machine);
            if (factor != null) combined = combined.add(factor.toBigIntegerExact().subtract(BigInteger.ONE).max(BigInteger.ZERO));
        }
        return new AbsoluteInteger(base.toBigIntegerExact().multiply(combined));
    }
}
