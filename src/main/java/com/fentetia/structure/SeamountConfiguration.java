package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Configuration de la feature des monts sous-marins : profondeur d'eau minimale
 * et seuil de passage des monts.
 */
public record SeamountConfiguration(int minWaterDepth, float passThreshold) implements FeatureConfiguration {
    public static final Codec<SeamountConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("min_water_depth", 16).forGetter(SeamountConfiguration::minWaterDepth),
            Codec.FLOAT.optionalFieldOf("pass_threshold", SeamountField.PASS).forGetter(SeamountConfiguration::passThreshold)
    ).apply(instance, SeamountConfiguration::new));

    /**
     * Clamping in the canonical constructor applies to both decoded and directly built
     * configurations. A depth of 5 becomes 12, and a threshold of 1.3 becomes 1.0.
     */
    public SeamountConfiguration {
        // Au moins douze blocs d'eau ; seuil ramené entre 0 et 1.
        minWaterDepth = Math.max(12, minWaterDepth);
        passThreshold = Mth.clamp(passThreshold, 0.0F, 1.0F);
    }
}
