/*
 * Registers one creative tab with a search bar and a translatable title. It shows every compressed
 * factory block item, followed by any optional extras factory blocks.
 */
package icu.kudikan.mekcompressionfactories.common.registry;

import icu.kudikan.mekcompressionfactories.MekCompression;
import icu.kudikan.mekcompressionfactories.common.compat.MekCompressionOptionalContent;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MekCompressionCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MekCompression.MOD_ID);

    /**
     * The icon and item lambdas run later, when the game builds the tab, not when this field is
     * set. The icon takes the first entry of allFactoryBlocks, so at least one factory block must
     * exist by then.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FACTORY_TAB =
            TABS.register("compressed_factories", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.mekcompression_factories.factories"))
                    .icon(() -> new ItemStack(MekCompressionBlocks.allFactoryBlocks().get(0).asItem()))
                    .withSearchBar()
                    .displayItems((parameters, output) -> {
                        // Core blocks come first, in allFactoryBlocks order, and extras follow;
                        // this fixes the order shown in the tab.
                        MekCompressionBlocks.allFactoryBlocks().forEach(block -> output.accept(new ItemStack(block.asItem())));
                        MekCompressionOptionalContent.extrasFactoryBlocks().forEach(block -> output.accept(new ItemStack(block.asItem())));
                    })
                    .build());

    private MekCompressionCreativeTabs() {
    }
}
