/*
 * Registers the mod's own creative tab and also copies each of its items into one vanilla tab when
 * that tab's contents are built. Both paths read item holders from ModRegistry, so they only work
 * once item registration has filled those holders.
 */
package com.fentetia;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds the mod's creative tab and adds its items to vanilla tabs.
 */
public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ModMain.MODID);

    /**
     * The tab is built inside the supplier. Its title uses the translation key itemGroup.fentetia,
     * and the icon and display-item lambdas read their holders only when the tab needs them.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FENTETIA_TAB = CREATIVE_TABS.register("fentetia", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup." + ModMain.MODID))
            .icon(() -> new ItemStack(ModRegistry.BLACK_SMOKER_ITEM.get()))
            .displayItems((parameters, output) -> {
                output.accept(ModRegistry.BLACK_SMOKER_ITEM.get());
                output.accept(ModRegistry.BRINE_BUCKET.get());
                output.accept(ModRegistry.SARGASSUM_ITEM.get());
            })
            .build());

    private ModCreativeTabs() {
    }

    /**
     * Runs once per creative tab being built. ResourceKeys are interned, so == on the tab key
     * matches exactly one vanilla tab per branch, and every other tab gets nothing from here.
     */
    public static void addToVanillaTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModRegistry.BLACK_SMOKER_ITEM.get());
        }

        if (event.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {
            event.accept(ModRegistry.SARGASSUM_ITEM.get());
        }

        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModRegistry.BRINE_BUCKET.get());
        }

    }
}
