/*
 * Holds the three tunables of the ocean rock peak feature and reads them from data through the
 * codec, where each absent field falls back to its default. The compact constructor then bounds
 * every value, whether the record came from the codec or from code.
 */
package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record OceanRockPeakConfiguration(int minWaterDepth, float pierceChance, float passThreshold)
        implements FeatureConfiguration {

    public static final Codec<OceanRockPeakConfiguration> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.optionalFieldOf("min_water_depth", 6)
                            .forGetter(OceanRockPeakConfiguration::minWaterDepth),
                    Codec.FLOAT.optionalFieldOf("pierce_chance", 0.28F)
                            .forGetter(OceanRockPeakConfiguration::pierceChance),
                    Codec.FLOAT.optionalFieldOf("pass_threshold", 0.76F)
                            .forGetter(OceanRockPeakConfiguration::passThreshold)
            ).apply(instance, OceanRockPeakConfiguration::new)
    );

    /**
     * Runs on every construction: a water depth below 4 is raised to 4 (a configured 2 reads as
     * 4), and both chances are pinned to [0, 1], so 1.3 becomes 1.0.
     */
    public OceanRockPeakConfiguration {
        minWaterDepth = Math.max(4, minWaterDepth);
        pierceChance = Mth.clamp(pierceChance, 0.0F, 1.0F);
        passThreshold = Mth.clamp(passThreshold, 0.0F, 1.0F);
    }
}
