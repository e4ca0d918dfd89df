// Stand-in for Mekanism's AttributeSideConfig: which side configuration a machine has.
package mekanism.common.block.attribute;

public record AttributeSideConfig(String name) implements Attribute {
    public static final AttributeSideConfig ELECTRIC_MACHINE = new AttributeSideConfig("electric_machine");
    public static final AttributeSideConfig ADVANCED_ELECTRIC_MACHINE = new AttributeSideConfig("advanced_electric_machine");
}
