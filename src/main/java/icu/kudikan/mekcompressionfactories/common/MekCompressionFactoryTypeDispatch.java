/*
 * Maps a Mekanism factory type to the block shape and side configuration attribute used for its
 * compressed variants. Both methods test the nine native types by identity first and fall back to
 * the alloying type reported by the evolved compat layer. That type borrows the enriching factory
 * shape and the electric machine side config, and any other type throws IllegalArgumentException.
 */
package icu.kudikan.mekcompressionfactories.common;

import icu.kudikan.mekcompressionfactories.common.compat.MekCompressionEvolvedCompat;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeSideConfig;
import mekanism.common.content.blocktype.BlockShapes;
import mekanism.common.content.blocktype.FactoryType;

import net.minecraft.world.phys.shapes.VoxelShape;

public final class MekCompressionFactoryTypeDispatch {

    private MekCompressionFactoryTypeDispatch() {
    }

    public static VoxelShape[] nativeShape(FactoryType type) {
        if (type == FactoryType.SMELTING) return BlockShapes.SMELTING_FACTORY;
        if (type == FactoryType.ENRICHING) return BlockShapes.ENRICHING_FACTORY;
        if (type == FactoryType.CRUSHING) return BlockShapes.CRUSHING_FACTORY;
        if (type == FactoryType.COMPRESSING) return BlockShapes.COMPRESSING_FACTORY;
        if (type == FactoryType.COMBINING) return BlockShapes.COMBINING_FACTORY;
        if (type == FactoryType.PURIFYING) return BlockShapes.PURIFYING_FACTORY;
        if (type == FactoryType.INJECTING) return BlockShapes.INJECTING_FACTORY;
        if (type == FactoryType.INFUSING) return BlockShapes.INFUSING_FACTORY;
        if (type == FactoryType.SAWING) return BlockShapes.SAWING_FACTORY;
        // Checked last, so the compat query is made only for types that matched none of the native
        // constants.
        if (MekCompressionEvolvedType.isAlloying(type)) return BlockShapes.ENRICHING_FACTORY;
        throw new IllegalArgumentException("Unsupported Mekanism factory type: " + type);
    }

    public static Attribute sideConfig(FactoryType type) {
        if (type == FactoryType.SMELTING
                || type == FactoryType.ENRICHING
                || type == FactoryType.CRUSHING
                || type == FactoryType.COMBINING
                || type == FactoryType.SAWING
                || MekCompressionEvolvedType.isAlloying(type)) {
            return AttributeSideConfig.ELECTRIC_MACHINE;
        }
        // The four types here use the advanced electric machine config, while those in the branch
        // above use the plain one.
        if (type == FactoryType.COMPRESSING
                || type == FactoryType.PURIFYING
                || type == FactoryType.INJECTING
                || type == FactoryType.INFUSING) {
            return AttributeSideConfig.ADVANCED_ELECTRIC_MACHINE;
        }
        throw new IllegalArgumentException("Unsupported Mekanism factory type: " + type);
    }

    /**
     * Only forwards to the compat class; both dispatch methods reach the alloying check through
     * it.
     */
    private static final class MekCompressionEvolvedType {
        private static boolean isAlloying(FactoryType type) {
            return MekCompressionEvolvedCompat.isAlloying(type);
        }
    }
}
