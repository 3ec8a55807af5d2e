// Stand-in for Minecraft 1.21.1's Feature: places blocks from a configuration read through its codec.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    /** Stand-in: the codec a configured feature's "config" is decoded with. */
    public Codec<FC> configCodec() {
        return configCodec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    public boolean place(FC config, WorldGenLevel level, BlockPos origin) {
        // Skips the game's ensureCanWrite check on origin.
        return place(new FeaturePlaceContext<>(level, origin, config));
    }
}
