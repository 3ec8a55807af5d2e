/*
 * Client-only handlers subscribed by ModMain. They bind the two smoker particle types to
 * sprite-based providers, attach the brine fluid type's client extensions, and tint the brine
 * bucket and the brine block. Each handler reads registry holders, so it needs them to be filled.
 */
package com.fentetia;

import com.fentetia.client.BrineClient;
import com.fentetia.client.particle.SmokerBubbleParticle;
import com.fentetia.client.particle.SmokerInkParticle;
import com.fentetia.fluid.BrineFluids;

import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.model.DynamicFluidContainerModel;

/**
 * Client-side registration handlers.
 */
public final class OceanClient {
    private OceanClient() {
    }

    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModRegistry.SMOKER_INK.get(), SmokerInkParticle.Provider::new);
        event.registerSpriteSet(ModRegistry.SMOKER_BUBBLE.get(), SmokerBubbleParticle.Provider::new);
    }

    public static void registerBrine(RegisterClientExtensionsEvent event) {
        event.registerFluidType(BrineClient.EXTENSIONS, BrineFluids.TYPE.get());
    }

    public static void registerBrineColors(RegisterColorHandlersEvent.Item event) {
        // DynamicFluidContainerModel.Colors takes the bucket's tint from the fluid it holds.
        event.register(new DynamicFluidContainerModel.Colors(), ModRegistry.BRINE_BUCKET.get());
    }

    public static void registerBrineBlockColors(RegisterColorHandlersEvent.Block event) {
        // Every state, position and tint index gets the same fixed packed color.
        event.register((state, level, pos, tintIndex) -> -12723020, ModRegistry.BRINE.get());
    }
}
