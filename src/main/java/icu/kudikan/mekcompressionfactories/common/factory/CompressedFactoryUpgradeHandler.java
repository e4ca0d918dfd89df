/*
 * Upgrades a compressed factory in place by parsing its block's registry path into grade, type and
 * ratio, then finding the block one grade higher with the same type and ratio. accepts checks
 * three things: the kit matches that next grade and ratio, and the target block is registered.
 * install repeats that check, snapshots the block entity's saved data, swaps the block and loads
 * the snapshot into the new entity. Only a successful swap on the server consumes a kit.
 */
package icu.kudikan.mekcompressionfactories.common.factory;

import icu.kudikan.compressionupgradekit.api.CompressionRatio;
import icu.kudikan.compressionupgradekit.api.CompressionUpgradeGrade;
import icu.kudikan.compressionupgradekit.api.CompressionUpgradeKitItem;
import icu.kudikan.mekcompressionfactories.MekCompression;

import java.util.Locale;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Swaps a compressed factory to the next upgrade grade's variant on the same compression
 * ratio, carrying over its saved block entity data and shared blockstate properties.
 */
public final class CompressedFactoryUpgradeHandler {

    /**
     * Registry paths follow compressed_<grade>_<type>_factory_x<ratio>; key parses this form and
     * targetBlock builds it, so both must change together.
     */
    private static final String COMPRESSED_PREFIX = "compressed_";
    private static final String FACTORY_MARKER = "_factory_";

    private CompressedFactoryUpgradeHandler() {}

    /**
     * Returns false for blocks of other mods, unparsable paths, non-kit items, factories at the
     * last grade, a kit of the wrong grade or ratio, or a next-grade block that is not registered.
     */
    public static boolean accepts(BlockEntity blockEntity, ItemStack stack) {
        FactoryKey current = key(blockEntity);
        if(current == null || !(stack.getItem() instanceof CompressionUpgradeKitItem kit)) return false;
        CompressionUpgradeGrade next = nextGrade(current.grade());
        return next != null && kit.grade() == next && kit.ratio() == current.ratio() && targetBlock(current, next) != null;
    }

    public static boolean install(BlockEntity blockEntity, ItemStack stack) {
        // The full check is repeated so install keeps its rules even when called without accepts.
        if(!accepts(blockEntity, stack)) return false;
        Level level = blockEntity.getLevel();
        // On the client this returns false, so the block swap and kit consumption happen only on
        // the server.
        if(level == null || level.isClientSide()) return false;
        FactoryKey current = key(blockEntity);
        CompressionUpgradeGrade next = nextGrade(current.grade());
        Block targetBlock = targetBlock(current, next);
        // A null or air target ends the install before anything in the world changes.
        if(targetBlock == null || targetBlock == Blocks.AIR) return false;

        HolderLookup.Provider registries = level.registryAccess();
        // The snapshot must be taken before setBlock replaces this block entity; after the swap,
        // its inventory and settings exist only in this tag.
        CompoundTag persisted = blockEntity.saveWithFullMetadata(registries);

        BlockState previousState = blockEntity.getBlockState();
        BlockState targetState = copySharedProperties(previousState, targetBlock.defaultBlockState());

        level.setBlock(blockEntity.getBlockPos(), targetState, Block.UPDATE_ALL);
        // The entity is looked up again because the old reference belongs to the replaced block.
        BlockEntity upgraded = level.getBlockEntity(blockEntity.getBlockPos());
        // If the new block's entity is not an upgrade target, the previous blockstate is put back,
        // the snapshot is loaded into its entity, and the kit stays unconsumed.
        if(!(upgraded instanceof CompressedFactoryUpgradeTarget)) {
            level.setBlock(blockEntity.getBlockPos(), previousState, Block.UPDATE_ALL);
            BlockEntity restored = level.getBlockEntity(blockEntity.getBlockPos());
            if(restored != null) restored.loadWithComponents(persisted, registries);
            return false;
        }

        // Loading the snapshot gives the higher grade the old contents and configuration;
        // setChanged marks it for saving.
        upgraded.loadWithComponents(persisted, registries);
        upgraded.setChanged();
        // One kit is consumed, and only on this success path.
        stack.shrink(1);
        MekCompression.LOGGER.info("Upgraded compressed factory at {} from {} to {} at {}", blockEntity.getBlockPos(), previousState.getBlock(), targetBlock, current.ratio().suffix());
        return true;
    }

    /**
     * Builds the id from the next grade's lower-cased enum name plus the current type and ratio
     * suffix; a block missing from the registry gives null, which accepts treats as not
     * upgradable.
     */
    private static Block targetBlock(FactoryKey current, CompressionUpgradeGrade next) {
        if(next == null) return null;
        String path = COMPRESSED_PREFIX + next.name().toLowerCase(Locale.ROOT) + "_" + current.type() + FACTORY_MARKER + current.ratio().suffix();
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MekCompression.MOD_ID, path);
        return BuiltInRegistries.BLOCK.getOptional(id).orElse(null);
    }

    /**
     * Relies on the enum's declaration order, so the last constant has no successor: with three
     * grades, ordinal 2 gives nextOrdinal 3, which is out of range and yields null.
     */
    private static CompressionUpgradeGrade nextGrade(CompressionUpgradeGrade current) {
        int nextOrdinal = current.ordinal() + 1;
        CompressionUpgradeGrade[] grades = CompressionUpgradeGrade.values();
        return nextOrdinal < grades.length ? grades[nextOrdinal] : null;
    }

    private static FactoryKey key(BlockEntity blockEntity) {
        if(blockEntity == null) return null;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(blockEntity.getBlockState().getBlock());
        if(id == null || !MekCompression.MOD_ID.equals(id.getNamespace())) return null;

        String path = id.getPath();
        if(!path.startsWith(COMPRESSED_PREFIX)) return null;
        int marker = path.indexOf(FACTORY_MARKER);
        // Index 11 is the end of the prefix; a marker at or before it, or not found at all (-1),
        // means the grade-and-type part is empty, e.g. compressed__factory_x8 finds the marker at
        // 11.
        if(marker <= COMPRESSED_PREFIX.length()) return null;

        String gradeAndType = path.substring(COMPRESSED_PREFIX.length(), marker);
        int separator = gradeAndType.indexOf('_');
        // The grade is the text up to the first underscore and the type is everything after it, so
        // types may contain underscores but grade names may not; a leading or trailing underscore
        // is rejected.
        if(separator <= 0 || separator == gradeAndType.length() - 1) return null;

        String gradeName = gradeAndType.substring(0, separator);
        String type = gradeAndType.substring(separator + 1);
        String ratioText = path.substring(marker + FACTORY_MARKER.length());
        // The ratio part must be x followed by a number, e.g. x16 gives 16.
        if(!ratioText.startsWith("x") || ratioText.length() == 1) return null;

        // valueOf and parseLong report bad input with IllegalArgumentException or its subclass
        // NumberFormatException, so an unknown grade name or a non-numeric ratio yields null
        // instead of throwing.
        try {
            CompressionUpgradeGrade grade = CompressionUpgradeGrade.valueOf(gradeName.toUpperCase(Locale.ROOT));
            long ratioValue = Long.parseLong(ratioText.substring(1));
            CompressionRatio ratio = CompressionRatio.fromValue(ratioValue);
            return new FactoryKey(grade, type, ratio);
        } catch(IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Starts from the target's defaults and overwrites each property both states share, so the
     * upgraded block keeps values such as its orientation; properties only the target has keep
     * their defaults.
     */
    private static BlockState copySharedProperties(BlockState source, BlockState target) {
        BlockState result = target;
        for(Property<?> property : source.getProperties()) {
            if(result.hasProperty(property)) {
                result = copyProperty(source, result, property);
            }
        }
        return result;
    }

    /**
     * Binds the property's value type T so getValue and setValue type-check together, which a
     * wildcard Property<?> would not allow.
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState source, BlockState target, Property<T> property) {
        return target.setValue(property, source.getValue(property));
    }

    /**
     * Parsed identity of a factory block: grade, the type text between grade and marker, and
     * ratio.
     */
    private record FactoryKey(CompressionUpgradeGrade grade, String type, CompressionRatio ratio) {}
}
