// Stand-in for Mekanism's menu types; the factory menu is only named here.
package mekanism.common.registries;

import net.minecraft.resources.ResourceLocation;

public final class MekanismContainerTypes {
    public static final ResourceLocation FACTORY = ResourceLocation.fromNamespaceAndPath("mekanism", "factory");

    private MekanismContainerTypes() {
    }
}
