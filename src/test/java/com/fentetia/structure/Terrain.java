package com.fentetia.structure;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Test helper: generates the chunks around a place and reads the blocks there. */
final class Terrain {
    private Terrain() {
    }

    static void generate(ServerLevel level, int x, int z, int radius) {
        // >> 4 rounds toward negative infinity, so x = -1 falls in chunk -1, not 0; every chunk
        // that touches the square is loaded.
        for (int cx = (x - radius) >> 4; cx <= (x + radius) >> 4; cx++) {
            for (int cz = (z - radius) >> 4; cz <= (z + radius) >> 4; cz++) {
                level.getChunk(cx, cz);
            }
        }
    }

    /** The first block under the sea that does not hold water. */
    static int floor(ServerLevel level, int x, int z) {
        // Starts one block under sea level and walks down through water.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, level.getSeaLevel() - 1, z);
        while (pos.getY() > level.getMinBuildHeight() && level.getFluidState(pos).is(FluidTags.WATER)) {
            pos.move(net.minecraft.core.Direction.DOWN);
        }
        // If the column is water down to the minimum build height, that height is returned; if the
        // start holds no water, sea level minus one is returned.
        return pos.getY();
    }

    /** Whether a block between minY and maxY within radius of (x, z) matches. */
    static boolean any(ServerLevel level, int x, int z, int radius, int minY, int maxY, Predicate<BlockState> test) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int y = minY; y <= maxY; y++) {
                    if (test.test(level.getBlockState(pos.set(x + dx, y, z + dz)))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean volcanic(BlockState state) {
        return state.is(Blocks.BASALT) || state.is(Blocks.DEEPSLATE) || state.is(Blocks.TUFF)
                || state.is(Blocks.OBSIDIAN) || state.is(Blocks.MAGMA_BLOCK);
    }
}
