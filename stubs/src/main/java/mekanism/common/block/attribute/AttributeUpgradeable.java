// Stand-in for Mekanism's AttributeUpgradeable: the block a tier installer turns this one into.
package mekanism.common.block.attribute;

public record AttributeUpgradeable(Object upgradeBlock) implements Attribute {
}
