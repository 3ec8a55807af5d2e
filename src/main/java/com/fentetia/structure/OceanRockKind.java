/*
 * Picks a stone type per tile from the seed and climate flags, then maps each block position to a
 * block state: deepslate with some tuff below y 0, tuff patches under y 8, and the type's own mix
 * above.
 */
package com.fentetia.structure;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Types de pierre des roches oceaniques. */
enum OceanRockKind {
    LIMESTONE, SANDSTONE, BASALT, GRANITE, ANDESITE;

    /**
     * A warm roll returns sandstone before the frozen check, so a tile both warm and frozen can
     * still get sandstone.
     */
    static OceanRockKind pick(long seed, int cellX, int cellZ, boolean warm, boolean frozen) {
        int mix = OceanRockMath.mod(mixCell(seed, cellX, cellZ), 3, values().length);
        OceanRockKind kind = values()[mix];
        if (warm && OceanRockMath.mod(mixCell(seed, cellX, cellZ), 4, 2) == 0) return SANDSTONE;
        if (frozen && kind == SANDSTONE) return BASALT;
        return kind;
    }

    private static int mixCell(long seed, int cellX, int cellZ) {
        return OceanRockMath.mix(seed, cellX, cellZ, 90);
    }

    BlockState block(int x, int y, int z, long salt) {
        if (y < 0) {
            // grain is shared by 2x2 columns over 4 layers, so choices come in small clumps; tuff
            // appears only from -6 to -1.
            int grain = OceanRockMath.mix(salt, x >> 1, z >> 1, y >> 2);
            if (y >= -6 && (grain & 3) == 0) return Blocks.TUFF.defaultBlockState();
            return Blocks.DEEPSLATE.defaultBlockState();
        }
        int grain = OceanRockMath.mix(salt, x >> 1, z >> 1, y >> 2);
        if (y < 8 && (grain & 1) == 0) return Blocks.TUFF.defaultBlockState();
        return switch (this) {
            // grain % n is zero only on multiples of n, so calcite or the alternate block fills
            // about 1 in n positions.
            case LIMESTONE -> grain % 6 == 0 ? Blocks.CALCITE.defaultBlockState() : Blocks.STONE.defaultBlockState();
            case SANDSTONE -> grain % 5 == 0 ? Blocks.SMOOTH_SANDSTONE.defaultBlockState()
                    : Blocks.SANDSTONE.defaultBlockState();
            case BASALT -> Blocks.BASALT.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
            case GRANITE -> grain % 4 == 0 ? Blocks.STONE.defaultBlockState() : Blocks.GRANITE.defaultBlockState();
            case ANDESITE -> grain % 4 == 0 ? Blocks.STONE.defaultBlockState() : Blocks.ANDESITE.defaultBlockState();
        };
    }
}
