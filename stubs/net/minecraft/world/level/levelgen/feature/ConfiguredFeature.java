// Stand-in for Minecraft 1.21.1's ConfiguredFeature: a feature and its configuration.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /**
     * Takes no generator or random.
     */
    public boolean place(WorldGenLevel level, BlockPos origin) {
        return feature.place(config, level, origin);
    }
}
