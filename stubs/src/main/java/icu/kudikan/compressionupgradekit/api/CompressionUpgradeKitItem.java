// Stand-in for Compression Upgrade Kit's CompressionUpgradeKitItem: a kit item for one grade and ratio.
package icu.kudikan.compressionupgradekit.api;

import net.minecraft.world.item.Item;

public class CompressionUpgradeKitItem extends Item {
    private final CompressionUpgradeGrade grade;
    private final CompressionRatio ratio;

    public CompressionUpgradeKitItem(CompressionUpgradeGrade grade, CompressionRatio ratio, Item.Properties properties) {
        super(properties);
        this.grade = grade;
        this.ratio = ratio;
    }

    public CompressionUpgradeGrade grade() {
        return grade;
    }

    public CompressionRatio ratio() {
        return ratio;
    }
}
