// Stand-in for Minecraft 1.21.1's PlacedFeature: a configured feature; the stand-in has no
// placement modifiers, so it is placed at the origin it is given.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
    public boolean place(WorldGenLevel level, BlockPos origin) {
        return feature.value().place(level, origin);
    }
}
