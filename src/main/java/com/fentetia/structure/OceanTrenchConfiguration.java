/*
 * Carries the trench floor height, read from data under "floor_y" and defaulting to -52 when
 * absent.
 */
package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Trench floor height, fixed in the configuration and clamped to
 * {@code [-60, 8]}.
 */
public record OceanTrenchConfiguration(int floorY) implements FeatureConfiguration {

    public static final Codec<OceanTrenchConfiguration> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    Codec.INT.optionalFieldOf("floor_y", -52)
                            .forGetter(OceanTrenchConfiguration::floorY)
            ).apply(instance, OceanTrenchConfiguration::new));

    /**
     * Runs on every construction, so a floor_y of 20 becomes 8 and -64 becomes -60.
     */
    public OceanTrenchConfiguration {
        floorY = Mth.clamp(floorY, -60, 8);
    }
}
