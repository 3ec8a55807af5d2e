// Stand-in for Minecraft 1.21.1's Heightmap types.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** The first block above the highest non-air block. */
        WORLD_SURFACE_WG,
        /** The first block above the highest block that blocks motion (no fluid, no plant). */
        OCEAN_FLOOR_WG;

        public boolean isOpaque(BlockState state) {
            return this == WORLD_SURFACE_WG ? !state.isAir() : state.isSolid();
        }
    }
}
