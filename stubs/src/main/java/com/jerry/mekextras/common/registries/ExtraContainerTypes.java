// Stand-in for Mekanism Extras' menu types; the factory menu is only named here.
package com.jerry.mekextras.common.registries;

import net.minecraft.resources.ResourceLocation;

public final class ExtraContainerTypes {
    public static final ResourceLocation FACTORY = ResourceLocation.fromNamespaceAndPath("mekanism_extras", "factory");

    private ExtraContainerTypes() {
    }
}
