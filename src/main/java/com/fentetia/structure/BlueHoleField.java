/*
 * Decides where blue holes lie and whether a world column falls into one. Holes come from two
 * sources: anchored sites supplied by BlueHoleAnchors, and at most one random ocean hole per
 * CELL-sized grid cell, drawn by oceanCell and kept only if no lagoon lies within CLEARANCE and
 * BlueHoleAnchors.allowsOcean agrees. overlapping gathers the holes that touch a 16×16 chunk
 * square, nearest searches outward ring by ring from a position, and swallows combines overlapping
 * with a block probe of the loaded world. Every result is derived from the seed and coordinates
 * alone, apart from the world probe in confirmed.
 */
package com.fentetia.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public final class BlueHoleField {

    /** Marge ajoutée au rayon d'un trou pour décider s'il touche un chunk. */
    public static final int RIM = 16;

    /**
     * Side in blocks of the square grid cell that holds at most one random ocean hole.
     */
    static final int CELL = 1536;
    /**
     * A cell gets a hole only when its OceanRockMath.unit draw is at least this value.
     */
    private static final float PASS = 0.88f;
    /**
     * An ocean hole is dropped when BlueHoleAnchors reports a lagoon within this many blocks of
     * its centre.
     */
    private static final int CLEARANCE = 900;

    /**
     * The label gives ocean priority, then punchLand picks island centre over lagoon; anchored
     * sites are built with ocean false, cell holes with ocean true and punchLand false.
     */
    public record Hole(int x, int z, int radius, long salt, boolean punchLand, boolean ocean) {
        public String label() {
            if (ocean) return "océan";
            return punchLand ? "centre d'île" : "lagon";
        }
    }

    private BlueHoleField() {}

    /**
     * Vrai si la colonne est avalée par un trou bleu : elle doit tomber dans la
     * portée d'un trou et le trou doit être confirmé dans le monde.
     */
    public static boolean swallows(LevelReader level, long seed, double x, double z, int sea) {
        int ix = Mth.floor(x);
        int iz = Mth.floor(z);
        // overlapping treats ix, iz as the corner of a 16×16 square, so it returns every hole near
        // that square; the exact distance test below then narrows them to this column.
        for (Hole h : overlapping(seed, ix, iz)) {
            double dx = x - h.x();
            double dz = z - h.z();
            // La portée déborde d'un cinquième au-delà du rayon.
            double reach = h.radius() * 1.2;
            // Example: a radius of 20 gives a reach of 24, so a column 23 blocks from the centre
            // passes on to the world check.
            if (dx * dx + dz * dz > reach * reach) continue;
            // confirmed probes only this column and ignores the hole, so the first hole in reach
            // decides the answer.
            if (confirmed(level, ix, iz, sea)) return true;
        }
        return false;
    }

    public static List<Hole> overlapping(long seed, int blockX, int blockZ) {
        // The square's centre is what BlueHoleAnchors.around is queried with, here with 36.
        int centerX = blockX + 8;
        int centerZ = blockZ + 8;
        List<Hole> out = new ArrayList<>(2);

        // Les sites ancrés d'abord, puis les trous tirés au hasard par cellule.
        for (BlueHoleAnchors.Site site : BlueHoleAnchors.around(centerX, centerZ, 36)) {
            if (hits(site.x(), site.z(), site.radius() + RIM, blockX, blockZ)) {
                // The salt uses the same mix and constant 121 in nearest and oceanCell, so a hole
                // gets the same salt whichever path finds it.
                long salt = seed ^ OceanRockMath.mix(seed, site.x(), site.z(), 121);
                out.add(new Hole(site.x(), site.z(), site.radius(), salt, site.punchLand(), false));
            }
        }

        // The cell range is widened by RIM plus 48 on each side, the same 48 margin oceanCell
        // keeps inside each cell. Example: blockX 0 gives x0 = floorDiv(-64, 1536) = -1 and x1 =
        // floorDiv(79, 1536) = 0, so two cells per axis are checked.
        int x0 = Math.floorDiv(blockX - RIM - 48, CELL);
        int x1 = Math.floorDiv(blockX + 15 + RIM + 48, CELL);
        int z0 = Math.floorDiv(blockZ - RIM - 48, CELL);
        int z1 = Math.floorDiv(blockZ + 15 + RIM + 48, CELL);
        for (int cellX = x0; cellX <= x1; cellX++) {
            for (int cellZ = z0; cellZ <= z1; cellZ++) {
                Hole hole = oceanCell(seed, cellX, cellZ);
                if (hole == null) continue;
                if (!hits(hole.x(), hole.z(), hole.radius() + RIM, blockX, blockZ)) continue;
                if (BlueHoleAnchors.lagoonWithin(hole.x(), hole.z(), CLEARANCE)) continue;
                if (!BlueHoleAnchors.allowsOcean(hole.x(), hole.z(), hole.radius())) continue;
                out.add(hole);
            }
        }
        return out;
    }

    /** Trous les plus proches d'une position, triés par distance. */
    public static List<Hole> nearest(long seed, int blockX, int blockZ, int limit) {
        List<Hole> found = new ArrayList<>();
        // Every anchored site returned by around is added before the cell search, whatever the
        // limit.
        for (BlueHoleAnchors.Site site : BlueHoleAnchors.around(blockX, blockZ, 14000)) {
            long salt = seed ^ OceanRockMath.mix(seed, site.x(), site.z(), 121);
            found.add(new Hole(site.x(), site.z(), site.radius(), salt, site.punchLand(), false));
        }

        int originX = Math.floorDiv(blockX, CELL);
        int originZ = Math.floorDiv(blockZ, CELL);
        // Ring r visits the square of cells from origin - r to origin + r, so ring 12 spans 25
        // cells per axis.
        for (int ring = 0; ring <= 12; ring++) {
            for (int cellX = originX - ring; cellX <= originX + ring; cellX++) {
                for (int cellZ = originZ - ring; cellZ <= originZ + ring; cellZ++) {
                    // Cells inside the square were already visited on earlier rings; only the
                    // border of the current ring is new.
                    if (ring > 0 && Math.abs(cellX - originX) != ring && Math.abs(cellZ - originZ) != ring) {
                        continue;
                    }
                    Hole hole = oceanCell(seed, cellX, cellZ);
                    if (hole == null) continue;
                    if (BlueHoleAnchors.lagoonWithin(hole.x(), hole.z(), CLEARANCE)) continue;
                    if (!BlueHoleAnchors.allowsOcean(hole.x(), hole.z(), hole.radius())) continue;
                    found.add(hole);
                }
            }
            // Stops after a ring once limit holes lie no farther than its outer edge, past which
            // the next ring's holes sit, but never on ring 0, so the neighbouring cells are always
            // checked; cell order is not distance order, hence the sort below.
            int edge = OceanRockMath.ringEdge(blockX, blockZ, originX, originZ, ring, CELL);
            if (found.size() >= limit && ring > 0
                    && found.stream().filter(h -> dist2(h.x(), h.z(), blockX, blockZ) <= (double) edge * edge).count() >= limit) break;
        }
        found.sort((left, right) -> Double.compare(
                dist2(left.x(), left.z(), blockX, blockZ),
                dist2(right.x(), right.z(), blockX, blockZ)));
        // The sub-list is copied, so the caller gets a list that does not share storage with
        // found.
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    static Hole oceanCell(long seed, int cellX, int cellZ) {
        // Cells whose draw falls below PASS return null, which every caller skips.
        if (OceanRockMath.unit(seed, cellX, cellZ, 120) < PASS) return null;
        int margin = 48;
        int span = CELL - margin * 2;
        // Each axis draws its offset with a different salt and index, so x and z offsets within
        // the cell differ; with span 1440 the centre sits 48 blocks in from the cell corner plus
        // that offset.
        int x = cellX * CELL + margin + OceanRockMath.mod(seed ^ cellX, cellZ + 17, span);
        int z = cellZ * CELL + margin + OceanRockMath.mod(seed ^ cellZ, cellX + 29, span);
        int radius = 15 + OceanRockMath.mod(seed, cellX + cellZ * 31, 16);
        long salt = seed ^ OceanRockMath.mix(seed, x, z, 121);
        return new Hole(x, z, radius, salt, false, true);
    }

    /**
     * The first pass looks for a bubble column in the 3×3 blocks around the column six blocks
     * below sea level.
     */
    private static boolean confirmed(LevelReader level, int x, int z, int sea) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (level.getBlockState(pos.set(x + dx, sea - 6, z + dz)).is(Blocks.BUBBLE_COLUMN)) {
                    return true;
                }
            }
        }
        // Sinon on descend la colonne d'eau : bulles, magma ou profondeur suffisante confirment le trou.
        pos.set(x, sea - 6, z);
        // The descent stops above whichever is higher, one block over the build floor or y -60.
        int min = Math.max(level.getMinBuildHeight() + 1, -60);
        int depth = 0;
        while (pos.getY() > min) {
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.BUBBLE_COLUMN) || state.is(Blocks.MAGMA_BLOCK)) return true;
            // At the first non-water block the hole counts only if at least 22 water blocks lay
            // above it. Example: with sea 63 the walk starts at 57, and 22 water blocks reach y 36
            // before solid ground, which confirms.
            if (!state.getFluidState().is(Fluids.WATER)) return depth >= 22;
            depth++;
            pos.move(Direction.DOWN);
        }
        return depth >= 22;
    }

    /**
     * Clamping gives the block of the square nearest the hole centre, so a centre inside the
     * square yields distance zero and always hits.
     */
    private static boolean hits(int holeX, int holeZ, int reach, int blockX, int blockZ) {
        int nearestX = Mth.clamp(holeX, blockX, blockX + 15);
        int nearestZ = Mth.clamp(holeZ, blockZ, blockZ + 15);
        double dx = holeX - nearestX;
        double dz = holeZ - nearestZ;
        return dx * dx + dz * dz <= (double) reach * reach;
    }

    private static double dist2(int x, int z, int blockX, int blockZ) {
        double dx = x - blockX;
        double dz = z - blockZ;
        return dx * dx + dz * dz;
    }
}
