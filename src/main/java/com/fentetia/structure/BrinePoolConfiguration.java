/*
 * Holds the brine pool feature's settings, read from data through CODEC: the minimum water depth
 * over the seabed and the pass threshold that BrinePoolField uses to keep or drop pools. Both
 * fields are optional, defaulting to 10 and BrinePoolField.PASS, and the constructor clamps them.
 */
package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record BrinePoolConfiguration(int minWaterDepth, float passThreshold) implements FeatureConfiguration {

    /**
     * Missing fields take their defaults before the constructor runs, so the clamp applies to
     * decoded and default values alike.
     */
    public static final Codec<BrinePoolConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("min_water_depth", 10).forGetter(BrinePoolConfiguration::minWaterDepth),
            Codec.FLOAT.optionalFieldOf("pass_threshold", BrinePoolField.PASS)
                    .forGetter(BrinePoolConfiguration::passThreshold)
    ).apply(instance, BrinePoolConfiguration::new));

    /**
     * Depths below 6 become 6 (3 gives 6), and thresholds are held to the range 0 to 1 (1.5 gives
     * 1.0).
     */
    public BrinePoolConfiguration {
        minWaterDepth = Math.max(6, minWaterDepth);
        passThreshold = Mth.clamp(passThreshold, 0.0f, 1.0f);
    }
}
