/*
 * Registers external parallelism providers and checks that a basic x8 factory scales operations,
 * slot limits and energy capacity by their combined boost. Providers add up: one provider of 3
 * gives ×3, and a second one gives ×5. An existing tile picks up the change on the next tick, and
 * a newly placed tile gets it at once.
 */
package icu.kudikan.mekcompressionfactories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import icu.kudikan.mekcompressionfactories.common.factory.CompressedFactoryUtil;
import icu.kudikan.parallelapi.ParallelNumbers;
import icu.kudikan.parallelapi.ParallelismRegistry;

import mekanism.common.block.attribute.Attribute;
import mekanism.common.block.attribute.AttributeEnergy;
import mekanism.common.tier.FactoryTier;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ParallelTest {

    private static final String PATH = "compressed_basic_smelting_factory_x8";

    @Test
    void providersScaleOperationsAndCapacitiesAdditively() {
        // Registered before the host loads, so the log reports one provider.
        ParallelismRegistry.register(machine -> ParallelNumbers.valueOf(3));
        String log = Hosts.loadLogged("fluxnetworks_ultimate_addon");
        assertTrue(log.contains("External parallelism seam: 1 provider(s) registered, fluxnetworks_ultimate_addon: present"), log);
        Level level = new Level(false);
        TileEntityFactory<?> tile = Hosts.place(level, PATH, new BlockPos(0, 0, 0));
        int ops = FactoryTier.BASIC.processes * 8;
        long storage = Attribute.get(Hosts.block(PATH).builtInRegistryHolder(), AttributeEnergy.class).getStorage();
        // With one provider of 3, operations, slot limit and capacity each triple.
        assertEquals(3 * ops, tile.getOperationsPerTick());
        assertEquals(3 * 64 * 8, slotLimit(tile));
        assertEquals(3 * ops * storage, tile.getMaxEnergy(0));

        // A second provider of 3 gives 1 + 2 + 2 = 5: each provider adds its boost minus one to
        // the base.
        ParallelismRegistry.register(machine -> ParallelNumbers.valueOf(3));
        // The placed tile only takes the new multiplier on a tick.
        level.tick();
        assertEquals(5 * ops, tile.getOperationsPerTick());
        assertEquals(5 * ops * storage, tile.getMaxEnergy(0));
        // A factory placed after the second registration gets the ×5 slot limit immediately.
        assertEquals(5 * 64 * 8, slotLimit(Hosts.place(level, PATH, new BlockPos(1, 0, 0))));
        // no machine at hand: the registry gives no boost
        assertEquals(ops, CompressedFactoryUtil.scaleOperations(FactoryTier.BASIC.processes, tile.getBlockState()));
    }

    private static int slotLimit(TileEntityFactory<?> tile) {
        return tile.getInventorySlots(null).get(0).getLimit(ItemStack.EMPTY);
    }
}
