/*
 * Mod entry point. The constructor attaches every deferred register to the mod event bus so their
 * entries are created during registration. It then subscribes the common setup and creative-tab
 * handlers, and adds the client handlers only on the physical client. id builds resource locations
 * in the mod's namespace.
 */
package com.fentetia;

import com.fentetia.fluid.BrineFluids;
import com.fentetia.structure.StructureModule;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ModMain.MODID)
public class ModMain {
    public static final String MODID = "fentetia";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Builds an id in this mod's namespace, e.g. id("brine") gives fentetia:brine.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public ModMain(IEventBus modEventBus, ModContainer modContainer) {
        BrineFluids.FLUID_TYPES.register(modEventBus);
        BrineFluids.FLUIDS.register(modEventBus);
        ModRegistry.BLOCKS.register(modEventBus);
        ModRegistry.ITEMS.register(modEventBus);
        ModRegistry.TILE_ENTITIES.register(modEventBus);
        ModRegistry.PARTICLE_TYPES.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);
        StructureModule.FEATURES.register(modEventBus);

        // The bus routes each handler by its parameter type, so addToVanillaTabs receives every
        // BuildCreativeModeTabContentsEvent.
        modEventBus.addListener(this::setup);
        modEventBus.addListener(ModCreativeTabs::addToVanillaTabs);

        // This is checked against the physical side, so a dedicated server never subscribes these
        // client handlers.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(OceanClient::registerParticles);
            modEventBus.addListener(OceanClient::registerBrine);
            modEventBus.addListener(OceanClient::registerBrineColors);
            modEventBus.addListener(OceanClient::registerBrineBlockColors);
        }
    }

    private void setup(FMLCommonSetupEvent event) {
        // Common setup runs in parallel across mods, so enqueueWork moves the dispenser
        // registration onto the main thread instead of running it alongside other mods' setup.
        event.enqueueWork(BrineFluids::registerDispenser);
    }
}
