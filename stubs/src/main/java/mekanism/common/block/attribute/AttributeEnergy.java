// Stand-in for Mekanism's AttributeEnergy: a machine's energy use per tick and storage.
package mekanism.common.block.attribute;

public record AttributeEnergy(long getUsage, long getStorage) implements Attribute {
}
