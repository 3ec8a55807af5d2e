/*
 * Carves brine pools into the sea floor one chunk at a time. place takes the pools touching the
 * chunk from BrinePoolField.overlapping, then for each of the 256 columns picks the nearest pool
 * whose cut covers it, drops columns that are not open ocean, lie on a basalt ridge, seamount or
 * blue hole, or are too shallow, finds the seabed, clears flora above it and either fills a bowl
 * of brine lined with crust or lays a rim of crust alone. Every write uses Block.UPDATE_CLIENTS,
 * and place reports success only when at least one block was placed.
 */
package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.fentetia.ModRegistry;
import com.fentetia.block.SargassumBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.Fluids;

/**
 * Creuse des cuvettes de saumure dans le fond marin, bordées d'une croûte de
 * roche (calcite, basalte lisse ou tuf selon la croûte du lac).
 */
public final class BrinePoolFeature extends Feature<BrinePoolConfiguration> {

    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    private static final BlockState CALCITE = Blocks.CALCITE.defaultBlockState();
    private static final BlockState SMOOTH_BASALT = Blocks.SMOOTH_BASALT.defaultBlockState();
    private static final BlockState TUFF = Blocks.TUFF.defaultBlockState();

    public BrinePoolFeature(Codec<BrinePoolConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<BrinePoolConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        // The seed comes from the server level, the same source the command reads, so both see the
        // same pools.
        long seed = level.getLevel().getSeed();
        BrinePoolConfiguration config = context.config();
        int minX = origin.getX();
        int minZ = origin.getZ();

        // The origin is the chunk's minimum corner; with no pool touching it the chunk is left
        // untouched.
        List<BrinePoolField.Pool> pools = BrinePoolField.overlapping(seed, minX, minZ, config.passThreshold());
        if (pools.isEmpty()) return false;

        List<BlueHoleField.Hole> holes = BlueHoleField.overlapping(seed, minX, minZ);
        int sea = level.getSeaLevel();
        BlockState brine = ModRegistry.BRINE.get().defaultBlockState();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int placed = 0;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = minX + dx;
                int z = minZ + dz;
                // Only pools whose cut covers this exact column compete, so an overlapping pool
                // whose shape misses the column cannot claim it.
                BrinePoolField.Pool pool = nearestCut(pools, x, z);
                if (pool == null) continue;
                BrinePoolField.Cut cut = BrinePoolField.cut(pool, x, z);
                if (cut == null) continue;
                // Seulement en pleine mer, hors des crêtes, des monts sous-marins et des trous bleus.
                if (!OceanRockPeakFeature.isOceanColumn(level.getBiome(cursor.set(x, sea, z)))) continue;
                if (BasaltRidgeField.covers(seed, x, z, sea)) continue;
                if (SeamountField.covers(seed, x, z, sea)) continue;
                if (inHole(holes, x, z)) continue;

                // The returned Y is the first block below the water and flora; the checks that
                // follow reject it unless it is real ground.
                int floor = oceanFloorY(level, cursor, x, z, sea);
                if (sea - floor < config.minWaterDepth()) continue; // littoral : pas d'eau assez profonde
                // The bowl's full depth must stay above the build floor, or the column is skipped.
                if (floor - pool.depth() <= level.getMinBuildHeight()) continue;
                if (!isSeabed(level.getBlockState(cursor.set(x, floor, z)))) continue;
                // The block over the seabed must be water, flora or a bubble column, which skips
                // ground buried under other solid blocks.
                BlockState above = level.getBlockState(cursor.set(x, floor + 1, z));
                if (!above.getFluidState().is(Fluids.WATER) && !isFlora(above)
                        && !above.is(Blocks.BUBBLE_COLUMN)) continue;

                // Arrache la flore qui pousse au-dessus du lac.
                sterilize(level, cursor, x, z, floor + 1, sea);

                // Une cuvette, le liseré de croûte, ou rien : voir BrinePoolField.cut.
                if (cut.carve() > 0 || cut.rim()) {
                    // A cut with carve digs a bowl; a cut with only rim lays crust at floor level
                    // and never places ore.
                    BlockState crust = crustOf(pool.crust());
                    if (cut.carve() > 0) {
                        placed += carveBowl(level, cursor, x, z, floor, cut, brine, crust);
                    } else {
                        placed += layCrust(level, cursor, x, z, floor, crust, false);
                    }
                }
            }
        }
        return placed > 0;
    }

    /**
     * Remplit la cuvette de saumure depuis le fond marin vers le bas, puis pose
     * la croûte sous la saumure.
     */
    private static int carveBowl(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
                                 int x, int z, int floor, BrinePoolField.Cut cut,
                                 BlockState brine, BlockState crust) {
        // Digs from the seabed downward up to carve blocks and stops at the first block that is
        // not seabed.
        int dug = 0;
        for (int i = 0; i < cut.carve(); i++) {
            int y = floor - i;
            cursor.set(x, y, z);
            if (!isSeabed(level.getBlockState(cursor))) break; // plus de socle à creuser
            level.setBlock(cursor, brine, Block.UPDATE_CLIENTS);
            dug++;
        }
        // Without any brine placed no crust is laid either. Example: floor 40 and carve 3 put
        // brine at 40, 39 and 38, then crust at 37 and 36.
        if (dug == 0) return 0;
        // Le minerai n'apparaît qu'au fond d'une cuvette creusée sur toute sa profondeur.
        return dug + layCrust(level, cursor, x, z, floor - dug, crust, cut.bait() && dug == cut.carve());
    }

    /**
     * Pose jusqu'à deux épaisseurs de croûte à partir de top ; avec bait, la
     * première est remplacée par un minerai.
     */
    private static int layCrust(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
                                int x, int z, int top, BlockState crust, boolean bait) {
        // At most two layers, each stopping at the build floor or at the first block isSeabed
        // rejects, so crust only ever replaces ground.
        int placed = 0;
        for (int i = 0; i < 2; i++) {
            int y = top - i;
            if (y <= level.getMinBuildHeight()) break;
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (!isSeabed(state)) break;
            BlockState place = (i == 0 && bait) ? oreAt(y, x, z) : crust;
            level.setBlock(cursor, place, Block.UPDATE_CLIENTS);
            placed++;
        }
        return placed;
    }

    private static boolean inHole(List<BlueHoleField.Hole> holes, int x, int z) {
        for (BlueHoleField.Hole hole : holes) {
            double dx = x - hole.x();
            double dz = z - hole.z();
            // The margin is four blocks past the radius with a strict test: with radius 20,
            // columns under 24 blocks from the centre are skipped.
            double reach = hole.radius() + 4.0;
            if (dx * dx + dz * dz < reach * reach) return true;
        }
        return false;
    }

    /**
     * Le lac au centre le plus proche parmi ceux qui découpent cette colonne.
     */
    private static BrinePoolField.Pool nearestCut(List<BrinePoolField.Pool> pools, int x, int z) {
        BrinePoolField.Pool best = null;
        double bestDist = Double.MAX_VALUE;
        for (BrinePoolField.Pool pool : pools) {
            if (BrinePoolField.cut(pool, x, z) == null) continue;
            double dx = pool.x() - x;
            double dz = pool.z() - z;
            double dist = dx * dx + dz * dz;
            // Strict comparison keeps the earlier pool in the list on an exact tie.
            if (dist < bestDist) {
                bestDist = dist;
                best = pool;
            }
        }
        return best;
    }

    private static BlockState crustOf(BrinePoolField.Crust crust) {
        return switch (crust) {
            case CALCITE -> CALCITE;
            case BASALTE -> SMOOTH_BASALT;
            case TUFF -> TUFF;
        };
    }

    private static BlockState oreAt(int y, int x, int z) {
        // Folding y into the salt makes vertically stacked ore differ; a draw under 0.40 gives
        // diamond, otherwise gold.
        boolean diamond = OceanRockMath.unit(y * 10368889L, x, z, 17) < 0.40;
        // Below y 0 the deepslate variants are used.
        if (y < 0) {
            return diamond ? Blocks.DEEPSLATE_DIAMOND_ORE.defaultBlockState()
                    : Blocks.DEEPSLATE_GOLD_ORE.defaultBlockState();
        }
        return diamond ? Blocks.DIAMOND_ORE.defaultBlockState()
                : Blocks.GOLD_ORE.defaultBlockState();
    }

    private static void sterilize(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
                                  int x, int z, int fromY, int sea) {
        // Walks up from just over the seabed to below sea level, turning flora into water and
        // passing water, bubble columns and air; the first other block ends the walk.
        for (int y = fromY; y < sea; y++) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (isFlora(state)) {
                level.setBlock(cursor, WATER, Block.UPDATE_CLIENTS);
            } else if (!state.getFluidState().is(Fluids.WATER) && !state.is(Blocks.BUBBLE_COLUMN) && !state.isAir()) {
                return;
            }
        }
    }

    private static boolean isFlora(BlockState state) {
        return state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.SEA_PICKLE)
                || SargassumBlock.is(state);
    }

    private static int oceanFloorY(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
                                   int x, int z, int sea) {
        // Starts from the world-generation ocean floor heightmap, clamped between the build floor
        // and sea + 4 (never above the top build block), then walks down.
        int hinted = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        int min = level.getMinBuildHeight();
        int max = Math.min(level.getMaxBuildHeight() - 1, sea + 4);
        if (hinted > max) hinted = max;
        if (hinted < min) hinted = min;
        cursor.set(x, hinted, z);
        int guard = 0;
        // guard is incremented only while the first two tests hold, so the walk takes at most 64
        // steps; if it stops early the returned block may still be water, which the isSeabed check
        // in place then rejects.
        while (cursor.getY() > min && canReplace(level.getBlockState(cursor)) && guard++ < 64) {
            cursor.move(Direction.DOWN);
        }
        return cursor.getY();
    }

    private static boolean canReplace(BlockState state) {
        if (state.isAir() || state.is(Blocks.WATER) || state.is(Blocks.BUBBLE_COLUMN)) return true;
        if (state.getFluidState().is(Fluids.WATER)) return true;
        return isFlora(state);
    }

    /**
     * The three crust blocks count as seabed, so a later pool can dig through earlier crust, while
     * the ores from oreAt do not and stop later carving.
     */
    private static boolean isSeabed(BlockState state) {
        return state.is(BlockTags.SAND)
                || state.is(BlockTags.DIRT)
                || state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.TERRACOTTA)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.CLAY)
                || state.is(Blocks.MUD)
                || state.is(Blocks.SANDSTONE)
                || state.is(Blocks.SMOOTH_SANDSTONE)
                || state.is(Blocks.DEEPSLATE)
                || state.is(Blocks.TUFF)
                || state.is(Blocks.CALCITE)
                || state.is(Blocks.BASALT)
                || state.is(Blocks.SMOOTH_BASALT)
                || state.is(Blocks.GRANITE)
                || state.is(Blocks.ANDESITE)
                || state.is(Blocks.DIORITE)
                || state.is(Blocks.STONE);
    }
}
