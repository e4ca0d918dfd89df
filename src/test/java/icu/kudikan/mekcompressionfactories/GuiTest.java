/*
 * Opens Mekanism's factory screen on a compressed factory and checks the exact-energy text. The
 * inner screen shows stored/capacity and parallel, and the energy elements' tooltips add usage.
 * With boost 1000, the 120000 base capacity reads 120.00M. A plain Mekanism factory keeps the
 * default "stored / max FE" tooltip, and a null container renders as zeros.
 */
package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import icu.kudikan.mekcompressionfactories.client.gui.FactoryExactEnergyDisplay;
import icu.kudikan.mekcompressionfactories.common.energy.ExactFactoryEnergyContainer;
import icu.kudikan.mekcompressionfactories.common.energy.IExactFactoryEnergyAccess;
import icu.kudikan.parallelapi.ParallelNumbers;
import icu.kudikan.parallelapi.ParallelismRegistry;
import icu.kudikan.parallelapi.energy.BigNumberValues;

import mekanism.client.gui.element.GuiElement;
import mekanism.client.gui.element.GuiInnerScreen;
import mekanism.client.gui.machine.GuiFactory;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.HostStart;

import org.junit.jupiter.api.Test;

class GuiTest {
    /**
     * Starts at 1000, so capacity at ratio 2 is 120000 × 1000 = 120.00M. Later raised to 2000.
     */
    static volatile long boost = 1000;

    /**
     * init builds the elements, which are returned in render order.
     */
    static List<GuiElement> open(TileEntityFactory<?> tile) {
        GuiFactory gui = new GuiFactory(tile);
        gui.init();
        return gui.renderables();
    }

    static String tip(GuiElement element) {
        // updateTooltip must run before the tooltip is read, or the text is not built.
        element.updateTooltip(0, 0);
        return element.getTooltip().message().getString();
    }

    @Test
    void factoryScreenShowsExactEnergy() {
        ParallelismRegistry.register(m -> ParallelNumbers.valueOf(boost));
        HostStart.load();
        Level level = new Level(false);
        TileEntityFactory<?> tile = Hosts.place(level, "compressed_basic_smelting_factory_x2", new BlockPos(0, 0, 0));
        ExactFactoryEnergyContainer energy = ((IExactFactoryEnergyAccess) tile).exactFactoryEnergy();
        // 12,345,678 is shown as 12.34M, so the display truncates rather than rounds.
        energy.insertExact(BigNumberValues.of(12_345_678), false);
        List<GuiElement> elements = open(tile);
        // Three elements: two energy elements with tooltips and the inner screen at index 2.
        assertEquals(3, elements.size());
        assertEquals(List.of("Energy: 12.34M / 120.00M FE", "Parallel: 6.00K"),
                ((GuiInnerScreen) elements.get(2)).getRenderStrings().stream().map(Component::getString).toList());
        boost = 2000;
        // Drawing element 1's background refreshes capacity after the boost change, to 120000 ×
        // 2000 = 240,000,000.
        elements.get(1).drawBackground(null, 0, 0, 0);
        assertEquals(240_000_000L, energy.getMaxEnergy());
        // The usage line appears only in the tooltip, not on the inner screen. Parallel doubles to
        // 12.00K with the boost.
        String lines = "Energy: 12.34M / 240.00M FE\nUsage: 600.00K FE/t\nParallel: 12.00K";
        assertEquals(lines, tip(elements.get(0)));
        assertEquals(lines, tip(elements.get(1)));

        List<GuiElement> plain = open(Hosts.place(level, Hosts.plainMekanismFactory(), new BlockPos(1, 0, 0)));
        // The plain factory has two elements and shows the unformatted Mekanism numbers.
        assertEquals(2, plain.size());
        assertEquals("0 / 20000 FE", tip(plain.get(0)));
        assertEquals("0 / 20000 FE", tip(plain.get(1)));
        assertEquals("0 / 0 FE", FactoryExactEnergyDisplay.stored(null).getString());
    }
}
