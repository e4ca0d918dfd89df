/*
 * Resolves Evolved Mekanism's alloying factory type and its tile constructor by reflection, once,
 * the first time either is needed. alloyingType, isAlloying and createAlloyingTile all go through
 * resolve. resolve fills two static fields under a class lock and then sets a volatile flag. When
 * Evolved Mekanism is not loaded the fields stay null, so alloyingType returns null, isAlloying
 * returns false and createAlloyingTile throws.
 */
package icu.kudikan.mekcompressionfactories.common.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import mekanism.common.content.blocktype.FactoryType;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

/** Reflection boundary for Evolved Mekanism's alloying lane, resolved only when Evolved Mekanism is loaded. */
public final class MekCompressionEvolvedCompat {

    public static final String EVOLVED_MOD_ID = "evolvedmekanism";
    public static final String IGLEE_LIBRARY_MOD_ID = "igleelib";

    private static final String EVOLVED_FACTORY_TYPE = "fr.iglee42.evolvedmekanism.registries.EMFactoryType";
    private static final String ALLOYING_TILE =
            "fr.iglee42.evolvedmekanism.tiles.factory.TileEntityAlloyingFactory";

    /**
     * Written last, after both fields, so any thread that reads true through this volatile also
     * sees those field writes.
     */
    private static volatile boolean resolved;
    private static FactoryType alloyingType;
    private static Constructor<? extends TileEntityFactory<?>> alloyingConstructor;

    private MekCompressionEvolvedCompat() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(EVOLVED_MOD_ID);
    }

    public static FactoryType alloyingType() {
        resolve();
        return alloyingType;
    }

    /**
     * The null check matters when Evolved Mekanism is absent: alloyingType() is then null, and a
     * null argument would otherwise compare equal.
     */
    public static boolean isAlloying(FactoryType type) {
        return type != null && type == alloyingType();
    }

    public static TileEntityFactory<?> createAlloyingTile(
            Holder<Block> block,
            BlockPos pos,
            BlockState state
    ) {
        resolve();
        // Null here means resolution finished without Evolved Mekanism being loaded.
        if (alloyingConstructor == null) {
            throw new IllegalStateException("Evolved Mekanism is loaded but TileEntityAlloyingFactory could not be resolved");
        }
        try {
            // Any exception thrown by the constructor arrives as InvocationTargetException, a
            // ReflectiveOperationException, so it is wrapped as well.
            return alloyingConstructor.newInstance(block, pos, state);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create Evolved Mekanism's alloying factory tile", e);
        }
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once resolved. A failed
     * lookup throws before the flag is set, so each later call retries and fails again.
     */
    private static void resolve() {
        if (resolved) {
            return;
        }
        synchronized (MekCompressionEvolvedCompat.class) {
            if (resolved) {
                return;
            }
            if (isLoaded()) {
                try {
                    ClassLoader loader = MekCompressionEvolvedCompat.class.getClassLoader();
                    Class<?> typeHolder = Class.forName(EVOLVED_FACTORY_TYPE, true, loader);
                    // getField only sees public fields, and get(null) requires the field to be
                    // static.
                    Field field = typeHolder.getField("ALLOYING");
                    alloyingType = (FactoryType) field.get(null);

                    Class<?> tileClass = Class.forName(ALLOYING_TILE, true, loader);
                    @SuppressWarnings("unchecked")
                    Constructor<? extends TileEntityFactory<?>> constructor = (Constructor<? extends TileEntityFactory<?>>)
                            tileClass.getConstructor(Holder.class, BlockPos.class, BlockState.class);
                    alloyingConstructor = constructor;
                } catch (ReflectiveOperationException | LinkageError e) {
                    throw new IllegalStateException(
                            "Evolved Mekanism was detected but its alloying API is unavailable", e);
                }
            }
            // Set even when the mod is absent, so later calls skip the ModList check entirely.
            resolved = true;
        }
    }
}
