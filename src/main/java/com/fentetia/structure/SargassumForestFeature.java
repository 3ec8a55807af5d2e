/*
 * Grows sargassum stalks on the sea floor of one 16 by 16 column block whose corner is the
 * placement origin. A quick pre-scan leaves early when no column passes the weed field, and the
 * brine pools touching the area are fetched once and shared by every column. Each column must pass
 * the weed field, be an ocean biome at sea level and lie outside ridges, seamounts, blue holes,
 * trenches and pools. It also needs at least eight blocks of water over a sturdy, non-magma floor
 * and open water above. It then gets a stalk of body blocks capped by a head at a noise-driven
 * crown height, with one variant shared by the whole stalk. The result is true when at least one
 * stalk was grown.
 */
package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.fentetia.ModRegistry;
import com.fentetia.block.SargassumBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

public final class SargassumForestFeature extends Feature<NoneFeatureConfiguration> {

    public SargassumForestFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        long seed = level.getLevel().getSeed();
        int minX = origin.getX();
        int minZ = origin.getZ();

        // Skips the pool lookup and every block read when none of the 256 columns passes the weed
        // field.
        if (!anyWeed(seed, minX, minZ)) {
            return false;
        }

        int sea = level.getSeaLevel();
        // Fetched once for the whole area, so the per-column exclusion check only walks this list.
        List<BrinePoolField.Pool> pools = BrinePoolField.overlapping(seed, minX, minZ, BrinePoolField.PASS);

        BlockState bodyBase = ModRegistry.SARGASSUM_PLANT.get().defaultBlockState();
        BlockState headBase = ModRegistry.SARGASSUM.get().defaultBlockState()
                .setValue(GrowingPlantHeadBlock.AGE, GrowingPlantHeadBlock.MAX_AGE);

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int placed = 0;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = minX + dx;
                int z = minZ + dz;
                if (!SargassumForestField.allows(seed, x, z)) {
                    continue;
                }
                // The biome is sampled at sea level, not at the floor.
                if (!OceanRockPeakFeature.isOceanColumn(level.getBiome(cursor.set(x, sea, z)))) {
                    continue;
                }
                if (forbidden(level, seed, pools, x, z, sea)) {
                    continue;
                }

                // The floor comes from the heightmap hint and is then lowered through water and
                // plants, so existing kelp or sargassum does not count as ground.
                int floor = oceanFloorY(level, cursor, x, z, sea);
                // With sea 63, a floor at 55 leaves 8 blocks and passes, while a floor at 56
                // leaves 7 and is skipped.
                if (sea - floor < 8) {
                    continue; // eau trop peu profonde
                }
                cursor.set(x, floor, z);
                BlockState ground = level.getBlockState(cursor);
                // Water and plants are not sturdy, so a descent that stopped early in open water
                // is also rejected here.
                if (!ground.isFaceSturdy(level, cursor, Direction.UP) || ground.is(Blocks.MAGMA_BLOCK)) {
                    continue;
                }

                // The stalk may rise to one block under the surface at most. The scan below lowers
                // that limit to just under the first block it may not overwrite.
                int top = sea - 1;
                boolean open = true;
                for (int y = floor + 1; y <= top; y++) {
                    cursor.set(x, y, z);
                    if (!replaceable(level.getBlockState(cursor))) {
                        top = y - 1;
                        open = top > floor;
                        break;
                    }
                }
                // For example, a non-replaceable block at floor plus 1 gives top equal to floor,
                // so the column is skipped.
                if (!open || top <= floor) {
                    continue;
                }

                // Keeps the canopy at least four blocks above the floor and no higher than the
                // open water. With sea 63, canopy 55, floor 40 and top 62, the crown is 55.
                int crown = Mth.clamp(SargassumForestField.canopyY(seed, x, z, sea), floor + 4, top);
                // floorMod keeps the variant in 0 to 3 even when the hash is negative. Body and
                // head share it, so one stalk looks uniform.
                int variant = Math.floorMod(OceanRockMath.mix(seed, x, z, 78), 4);
                BlockState body = bodyBase.setValue(SargassumBlock.VARIANT, variant);
                BlockState head = headBase.setValue(SargassumBlock.VARIANT, variant);

                // Fills floor plus 1 up to crown minus 1. In the example, that is 14 body blocks
                // from 41 to 54, with the head at 55.
                for (int y = floor + 1; y < crown; y++) {
                    level.setBlock(cursor.set(x, y, z), body, Block.UPDATE_CLIENTS);
                }
                level.setBlock(cursor.set(x, crown, z), head, Block.UPDATE_CLIENTS);
                placed++;
            }
        }
        return placed > 0;
    }

    /**
     * Uses the same 256-column test as the main loop and returns at the first hit.
     */
    private static boolean anyWeed(long seed, int minX, int minZ) {
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                if (SargassumForestField.allows(seed, minX + dx, minZ + dz)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Les forêts d'algues ne poussent ni sur les roches, ni dans les gouffres, ni dans les mares. */
    private static boolean forbidden(WorldGenLevel level, long seed, List<BrinePoolField.Pool> pools, int x, int z, int sea) {
        // Ridge and seamount coverage both depend on the sea level.
        if (BasaltRidgeField.covers(seed, x, z, sea) || SeamountField.covers(seed, x, z, sea)) {
            return true;
        }
        // Unlike the other checks, this one also reads the level.
        if (BlueHoleField.swallows(level, seed, x, z, sea)) {
            return true;
        }
        // A null trace or zone NONE means the column is outside any trench.
        OceanTrenchField.Trace trace = OceanTrenchField.traceAt(seed, x, z);
        if (trace != null && trace.zone() != OceanTrenchField.Zone.NONE) {
            return true;
        }
        // The column is excluded if any nearby pool cuts it.
        for (BrinePoolField.Pool pool : pools) {
            if (BrinePoolField.cut(pool, x, z) != null) {
                return true;
            }
        }
        return false;
    }

    private static int oceanFloorY(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int sea) {
        // The heightmap is only a starting hint. It is clamped to between the minimum build height
        // and sea level before the descent.
        int hinted = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        int min = level.getMinBuildHeight();
        if (hinted > sea) hinted = sea;
        if (hinted < min) hinted = min;
        cursor.set(x, hinted, z);
        int guard = 0;
        // The descent takes at most 48 steps and stops at the build floor. The returned height may
        // still be an open block, which the caller then rejects as not sturdy.
        while (cursor.getY() > min && opens(level.getBlockState(cursor)) && guard++ < 48) {
            cursor.move(Direction.DOWN);
        }
        return cursor.getY();
    }

    /** Ce que la descente vers le fond traverse : air, eau, glace et végétation aquatique. */
    private static boolean opens(BlockState state) {
        // Includes ice and existing sargassum, so the descent passes through an older stalk to the
        // real floor.
        return state.isAir()
                || state.getFluidState().is(Fluids.WATER)
                || state.is(Blocks.BUBBLE_COLUMN)
                || state.is(Blocks.ICE)
                || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.SEA_PICKLE)
                || SargassumBlock.is(state);
    }

    /** Ce qu'il est permis d'écraser dans la tige : de l'eau ou déjà de la végétation aquatique. */
    private static boolean replaceable(BlockState state) {
        // This is narrower than opens. Air, ice, bubble columns, waterlogged blocks and existing
        // sargassum stop the stalk instead of being overwritten.
        return state.is(Blocks.WATER)
                || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.SEA_PICKLE);
    }
}
