// Stand-in for Compression Upgrade Kit's CompressionUpgradeTarget: a machine a kit can upgrade in place.
package icu.kudikan.compressionupgradekit.api;

import net.minecraft.world.item.ItemStack;

public interface CompressionUpgradeTarget {
    boolean acceptsCompressionUpgrade(ItemStack stack);

    boolean installCompressionUpgrade(ItemStack stack);
}
