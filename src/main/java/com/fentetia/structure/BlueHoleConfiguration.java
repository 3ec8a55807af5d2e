/*
 * Feature settings holding one floor height, read from "floor_y" (default -52), with every
 * instance clamped to between -60 and 8.
 */
package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Altitude du fond d'un trou bleu, bornée entre -60 et 8.
 */
public record BlueHoleConfiguration(int floorY) implements FeatureConfiguration {

    public static final Codec<BlueHoleConfiguration> CODEC = RecordCodecBuilder.create(inst -> inst
            .group(Codec.INT.optionalFieldOf("floor_y", -52)
                    .forGetter(BlueHoleConfiguration::floorY))
            .apply(inst, BlueHoleConfiguration::new));

    /**
     * This also runs for decoded instances, so floor_y 20 becomes 8 and -100 becomes -60.
     */
    public BlueHoleConfiguration {
        floorY = Mth.clamp(floorY, -60, 8);
    }
}
