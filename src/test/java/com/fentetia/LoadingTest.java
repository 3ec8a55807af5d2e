/*
 * Tests that loading the mod on the client side fills every registry it writes to and lays out its
 * creative tabs. The BeforeAll step loads once for the whole class. After that, one test looks up
 * each expected id in the built-in registries and the dispenser table. The other compares the
 * items shown by the mod's tab and three vanilla tabs with exact, ordered lists.
 */
package com.fentetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.neoforged.api.distmarker.Dist;
import standin.Loader;

/** Jobs 1 and 2: what the loaded mod registers, and what its creative tabs show. */
class LoadingTest {
    @BeforeAll
    static void load() {
        // Loaded as the client dist so client-side registrations run as well; both tests depend on
        // this shared state.
        Loader.load(Dist.CLIENT);
    }

    @Test
    void everyDeferredRegisterIsFilled() {
        // Each name is passed as the assertion message, so a failure names the missing entry.
        List.of("brine").forEach(name -> assertNotNull(BuiltInRegistries.FLUID_TYPE.get(ModMain.id(name)), name));
        List.of("brine", "flowing_brine").forEach(name -> assertNotNull(BuiltInRegistries.FLUID.get(ModMain.id(name)), name));
        // The brine block shares the fluid's id, while the other mod blocks carry the fentetia_
        // prefix in their path.
        List.of("brine", "fentetia_black_smoker", "fentetia_sargassum", "fentetia_sargassum_plant")
                .forEach(name -> assertNotNull(BuiltInRegistries.BLOCK.get(ModMain.id(name)), name));
        List.of("brine_bucket", "fentetia_black_smoker", "fentetia_sargassum")
                .forEach(name -> assertNotNull(BuiltInRegistries.ITEM.get(ModMain.id(name)), name));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ModMain.id("fentetia_black_smoker")));
        List.of("smoker_ink", "smoker_bubble").forEach(name -> assertNotNull(BuiltInRegistries.PARTICLE_TYPE.get(ModMain.id(name)), name));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(ModMain.id("fentetia")));
        List.of("ocean_rock_peak", "ocean_trench", "blue_hole", "seamount", "basalt_ridge", "brine_pool", "sargassum_forest")
                .forEach(name -> assertNotNull(BuiltInRegistries.FEATURE.get(ModMain.id(name)), name));
        // Common setup's enqueued work ran.
        assertNotNull(DispenserBlock.DISPENSER_REGISTRY.get(ModRegistry.BRINE_BUCKET.get()));
    }

    @Test
    void creativeTabsHoldTheModItems() {
        CreativeModeTab tab = ModCreativeTabs.FENTETIA_TAB.get();
        assertSame(ModRegistry.BLACK_SMOKER_ITEM.get(), tab.getIconItem().getItem());
        // List equality checks order too, so the tab must show the smoker, then the bucket, then
        // the sargassum, and nothing more.
        assertEquals(List.of(ModRegistry.BLACK_SMOKER_ITEM.get(), ModRegistry.BRINE_BUCKET.get(), ModRegistry.SARGASSUM_ITEM.get()),
                items(tab));
        // Exact single-item lists: the functional, natural and tools tabs must each show precisely
        // the one item the mod puts there.
        assertEquals(List.of(ModRegistry.BLACK_SMOKER_ITEM.get()), items(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.FUNCTIONAL_BLOCKS)));
        assertEquals(List.of(ModRegistry.SARGASSUM_ITEM.get()), items(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.NATURAL_BLOCKS)));
        assertEquals(List.of(ModRegistry.BRINE_BUCKET.get()), items(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES)));
    }

    private static List<Item> items(CreativeModeTab tab) {
        // Maps display stacks to their items, so stack counts and components play no part in the
        // comparison.
        return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
    }
}
