package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Réglages de la dorsale sous-marine : profondeur d'eau minimale sous la
 * dorsale et seuil de passage des chaînes.
 */
public record BasaltRidgeConfiguration(int minWaterDepth, float passThreshold) implements FeatureConfiguration {
    public static final Codec<BasaltRidgeConfiguration> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            // Profondeur d'eau minimale, 14 blocs par défaut.
            Codec.INT.optionalFieldOf("min_water_depth", 14)
                .forGetter(BasaltRidgeConfiguration::minWaterDepth),
            // Seuil de passage des chaînes, 0,88 par défaut.
            Codec.FLOAT.optionalFieldOf("pass_threshold", BasaltRidgeField.PASS)
                .forGetter(BasaltRidgeConfiguration::passThreshold)
        ).apply(instance, BasaltRidgeConfiguration::new));

    // Au moins 10 blocs d'eau ; le seuil est ramené dans [0, 1].
    public BasaltRidgeConfiguration {
        // Depths below 10 are raised, e.g. 6 becomes 10; the default of 14 is kept.
        minWaterDepth = Math.max(10, minWaterDepth);
        // Thresholds outside [0, 1] are pulled back, e.g. 1.3 becomes 1.0.
        passThreshold = Mth.clamp(passThreshold, 0.0F, 1.0F);
    }
}
