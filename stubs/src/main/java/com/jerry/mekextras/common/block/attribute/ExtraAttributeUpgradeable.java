// Stand-in for Mekanism Extras' AttributeUpgradeable: the block a tier installer turns this one into.
package com.jerry.mekextras.common.block.attribute;

import mekanism.common.block.attribute.Attribute;

public record ExtraAttributeUpgradeable(Object upgradeBlock) implements Attribute {
}
