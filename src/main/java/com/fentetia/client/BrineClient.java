package com.fentetia.client;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

/**
 * Client rendering of the brine fluid type: the game's water textures, tinted with the brine
 * colour that OceanClient also gives every brine block.
 */
public final class BrineClient {
    /**
     * These are the game's own water textures, in the minecraft namespace. Brine ships no textures
     * of its own.
     */
    private static final ResourceLocation STILL = ResourceLocation.withDefaultNamespace("block/water_still");
    private static final ResourceLocation FLOWING = ResourceLocation.withDefaultNamespace("block/water_flow");
    private static final ResourceLocation OVERLAY = ResourceLocation.withDefaultNamespace("block/water_overlay");

    public static final IClientFluidTypeExtensions EXTENSIONS = new IClientFluidTypeExtensions() {
        @Override
        public ResourceLocation getStillTexture() {
            return STILL;
        }

        @Override
        public ResourceLocation getFlowingTexture() {
            return FLOWING;
        }

        @Override
        public ResourceLocation getOverlayTexture() {
            return OVERLAY;
        }

        @Override
        public int getTintColor() {
            // This is an ARGB tint multiplied over the water textures. ClientTest expects the same
            // value from the brine block and bucket colours, so change them together.
            return -12723020;
        }
    };

    /**
     * The class only holds EXTENSIONS and is never instantiated.
     */
    private BrineClient() {
    }
}
