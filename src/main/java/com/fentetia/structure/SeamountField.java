/*
 * Places at most one seamount in each 896-block grid cell, chosen deterministically from the world
 * seed, and turns it into a terrain height for each column. at() rolls a cell and builds a Mount
 * record whose radii depend on its size. overlapping(), nearest() and covers() scan the cells
 * around a point and call at() for each one. cut() maps a mount and a column to a top Y and a
 * magma flag, finding flank depth by bisection in depthOf() over the radiusAt() profile. No state
 * is kept between calls; everything is rebuilt from the seed, the cell and the mount's salt.
 */
package com.fentetia.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

public final class SeamountField {
    /**
     * Side length in blocks of the square grid cell that holds at most one mount.
     */
    public static final int CELL = 896;
    /**
     * Default threshold for at(): a cell gets a mount only when its roll is at least this value,
     * so raising it makes mounts rarer.
     */
    public static final float PASS = 0.84f;
    /**
     * Furthest horizontal reach of a mount from its centre; cut() and hits() reject anything
     * beyond it as well.
     */
    private static final int REACH = 148;

    public enum Size { PETIT, MOYEN, GRAND }

    public record Mount(
            int x,
            int z,
            Size size,
            int baseRadius,
            int craterRadius,
            int drop,
            int pit,
            double yaw,
            double narrow,
            long salt
    ) {
        /**
         * With sea 63 and drop 3 this gives 60; the clamp keeps the summit between 5 and 2 blocks
         * below sea level whatever drop is.
         */
        public int summitY(int sea) {
            return Mth.clamp(sea - drop, sea - 5, sea - 2);
        }
    }

    /**
     * top is the mount's surface Y at one column; magma marks inner crater columns picked by
     * noise.
     */
    public record Cut(int top, boolean magma) {}

    private SeamountField() {}

    /**
     * blockX and blockZ are a 16x16 area's minimum corner. For blockX 0, the cells run from
     * floorDiv(-148, 896) = -1 to floorDiv(163, 896) = 0, so every cell whose mount could reach
     * the area is tried.
     */
    public static List<Mount> overlapping(long seed, int blockX, int blockZ, float pass) {
        int x0 = Math.floorDiv(blockX - REACH, CELL);
        int x1 = Math.floorDiv(blockX + 15 + REACH, CELL);
        int z0 = Math.floorDiv(blockZ - REACH, CELL);
        int z1 = Math.floorDiv(blockZ + 15 + REACH, CELL);
        List<Mount> found = new ArrayList<>();
        for (int cellX = x0; cellX <= x1; cellX++) {
            for (int cellZ = z0; cellZ <= z1; cellZ++) {
                Mount mount = at(seed, cellX, cellZ, pass);
                if (mount != null && hits(mount, blockX, blockZ)) {
                    found.add(mount);
                }
            }
        }
        return found;
    }

    /**
     * Searches outward in square rings of cells, up to 18 rings, and returns up to limit mounts
     * sorted by distance from the block.
     */
    public static List<Mount> nearest(long seed, int blockX, int blockZ, float pass, int limit) {
        int originX = Math.floorDiv(blockX, CELL);
        int originZ = Math.floorDiv(blockZ, CELL);
        List<Mount> found = new ArrayList<>();
        for (int ring = 0; ring <= 18; ring++) {
            for (int cellX = originX - ring; cellX <= originX + ring; cellX++) {
                for (int cellZ = originZ - ring; cellZ <= originZ + ring; cellZ++) {
                    // Past ring 0, only border cells are new; inner cells were already visited by
                    // earlier rings.
                    if (ring > 0 && Math.abs(cellX - originX) != ring && Math.abs(cellZ - originZ) != ring) {
                        continue;
                    }
                    Mount mount = at(seed, cellX, cellZ, pass);
                    if (mount != null) {
                        found.add(mount);
                    }
                }
            }
            // A full ring can still hold nearer mounts than earlier finds, so results are sorted
            // by true distance below before trimming; the search stops once limit mounts lie no
            // farther than the ring's outer edge, past which the next ring's mounts sit.
            int edge = OceanRockMath.ringEdge(blockX, blockZ, originX, originZ, ring, CELL);
            if (found.size() >= limit && ring > 0
                    && found.stream().filter(m -> dist2(m.x, m.z, blockX, blockZ) <= (double) edge * edge).count() >= limit) {
                break;
            }
        }
        found.sort((left, right) -> {
            double dl = dist2(left.x, left.z, blockX, blockZ);
            double dr = dist2(right.x, right.z, blockX, blockZ);
            return Double.compare(dl, dr);
        });
        if (found.size() > limit) {
            return new ArrayList<>(found.subList(0, limit));
        }
        return found;
    }

    /**
     * Tests a single column rather than an area, always with the default PASS; true once any
     * mount's top there is no more than 48 blocks below sea.
     */
    public static boolean covers(long seed, int x, int z, int sea) {
        int x0 = Math.floorDiv(x - REACH, CELL);
        int x1 = Math.floorDiv(x + REACH, CELL);
        int z0 = Math.floorDiv(z - REACH, CELL);
        int z1 = Math.floorDiv(z + REACH, CELL);
        for (int cellX = x0; cellX <= x1; cellX++) {
            for (int cellZ = z0; cellZ <= z1; cellZ++) {
                Mount mount = at(seed, cellX, cellZ, PASS);
                if (mount != null) {
                    Cut cut = cut(mount, x, z, sea);
                    if (cut != null && cut.top >= sea - 48) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Cut cut(Mount m, int x, int z, int sea) {
        double dx = x - m.x;
        double dz = z - m.z;
        // Cheap circular reject before any noise is sampled.
        if (dx * dx + dz * dz > REACH * REACH) {
            return null;
        }

        // A mount with base 22 gets 2.2, raised to 3; one with base 140 or more is capped at 14.
        double warp = Mth.clamp(m.baseRadius * 0.10, 3.0, 14.0);
        double wx = dx + OceanRockNoise.fbm2(m.salt, x * 0.012, z * 0.012) * warp;
        double wz = dz + OceanRockNoise.fbm2(m.salt + 17L, x * 0.012, z * 0.012) * warp;
        double cos = Math.cos(m.yaw);
        double sin = Math.sin(m.yaw);
        // Rotates the warped offset by yaw, then divides the local z by narrow, so distances grow
        // along that axis and the outline is shorter there.
        double lx = wx * cos + wz * sin;
        double lz = (-wx * sin + wz * cos) / m.narrow;
        double dist = Math.hypot(lx, lz);

        // Noise varies the base radius by up to about 8 percent.
        double outline = m.baseRadius * (0.94 + 0.08 * OceanRockNoise.fbm2(m.salt + 29L, x * 0.020, z * 0.020));
        if (dist > outline + 2.0) {
            return null;
        }

        int summit = m.summitY(sea);
        int hardCap = sea - 2;

        if (dist <= m.craterRadius) {
            double bowl = dist / Math.max(1.0, m.craterRadius);
            double lump = OceanRockNoise.fbm2(m.salt + 41L, x * 0.16, z * 0.16);
            // With pit 4 at the centre (bowl 0) and lump 0, depression is 4 and top is summit - 4;
            // at the crater edge (bowl 1) only the lump term remains.
            int depression = (int) Math.round((1.0 - bowl * bowl) * m.pit + lump * 1.4);
            // Columns in the inner 35 percent of the crater always dip at least 2 blocks below the
            // summit.
            depression = Mth.clamp(depression, bowl < 0.35 ? 2 : 0, m.pit + 2);
            int top = Math.min(summit - depression, hardCap);
            boolean magma = dist <= m.craterRadius * 0.72 && lump > 0.22;
            return new Cut(top, magma);
        }

        // A first depth from the plain outline supplies the height at which the 3D erosion noise
        // is sampled.
        double rough = depthOf(dist, m.craterRadius, outline);
        if (rough < 0.0) {
            return null;
        }
        double noise = OceanRockNoise.fbm(m.salt, x * 0.040, (summit - rough) * 0.070, z * 0.040);
        double eroded = outline * (1.0 + noise * 0.16);
        double depth = depthOf(dist, m.craterRadius, eroded);
        if (depth < 0.0) {
            return null;
        }

        int top = summit - (int) Math.round(depth);

        // Just outside the crater the rim is flattened to the summit plus or minus one block of
        // noise, still no higher than sea - 2.
        if (dist <= m.craterRadius + 1.6) {
            int jitter = (int) Math.round(Mth.clamp(noise, -1.0, 1.0));
            top = Mth.clamp(summit + jitter, sea - 5, hardCap);
        }

        if (top > hardCap) top = hardCap;
        if (top > summit) top = summit;
        return new Cut(top, false);
    }

    static Mount at(long seed, int cellX, int cellZ, float pass) {
        if (OceanRockMath.unit(seed, cellX, cellZ, 140) < pass) {
            return null;
        }
        // The margin keeps centres clear of cell edges; span is 896 - 240 = 656 blocks.
        int margin = 120;
        int span = CELL - margin * 2;
        int x = cellX * CELL + margin + OceanRockMath.mod(seed ^ cellX, cellZ + 19, span);
        int z = cellZ * CELL + margin + OceanRockMath.mod(seed ^ cellZ, cellX + 23, span);
        // Every later roll for this mount is drawn from salt, so the same seed and cell always
        // give the same mount.
        long salt = seed ^ OceanRockMath.mix(seed, x, z, 141);

        Size size;
        int base;
        int crater;
        // A roll below 0.46 gives PETIT, below 0.82 MOYEN, otherwise GRAND; each size has its own
        // base and crater ranges.
        double roll = OceanRockMath.unit(salt, 142, 0, 0);
        if (roll < 0.46) {
            size = Size.PETIT;
            base = 22 + OceanRockMath.mod(salt, 150, 16);
            crater = 3 + OceanRockMath.mod(salt, 143, 3);
        } else if (roll < 0.82) {
            size = Size.MOYEN;
            base = 46 + OceanRockMath.mod(salt, 150, 26);
            crater = 5 + OceanRockMath.mod(salt, 143, 4);
        } else {
            size = Size.GRAND;
            base = 84 + OceanRockMath.mod(salt, 150, 32);
            crater = 8 + OceanRockMath.mod(salt, 143, 6);
        }

        int drop = 2 + OceanRockMath.mod(salt, 144, 4);
        int pit = 3 + OceanRockMath.mod(salt, 145, 2);
        double yaw = OceanRockMath.unit(salt, 146, 0, 0) * Math.PI * 2.0;
        // narrow starts at 0.84 and grows with the roll by up to 0.14.
        double narrow = 0.84 + OceanRockMath.unit(salt, 147, 0, 0) * 0.14;
        return new Mount(x, z, size, base, crater, drop, pit, yaw, narrow, salt);
    }

    // Bisects the depth below the summit at which the flank profile reaches dist; -1 if dist lies beyond the foot.
    private static double depthOf(double dist, double crater, double base) {
        // radiusAt at depth 40 is the foot radius; a 0.5-block tolerance lets columns just beyond
        // it through.
        if (radiusAt(40.0, crater, base) + 0.5 < dist) {
            return -1.0;
        }
        double lo = 0.0;
        double hi = 40.0;
        // Ten halvings of 0 to 40 leave an interval of about 0.04 blocks; since radiusAt never
        // shrinks as depth grows, hi is the smallest depth whose radius reaches dist.
        for (int i = 0; i < 10; i++) {
            double mid = (lo + hi) * 0.5;
            if (radiusAt(mid, crater, base) < dist) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return hi;
    }

    /**
     * The core term nears 11 blocks with depth; a smoothstep between depths 11 and 29 then adds
     * the foot. For crater 5 and base 50, depth 40 gives about 5 + 10.9 + 34, nearly 50.
     */
    private static double radiusAt(double depth, double crater, double base) {
        double core = 11.0 * (1.0 - Math.exp(-depth / 8.5));
        double u = Mth.clamp((depth - 11.0) / 18.0, 0.0, 1.0);
        u = u * u * (3.0 - 2.0 * u);
        double foot = Math.max(8.0, base - crater - 11.0);
        return crater + core + foot * u;
    }

    private static boolean hits(Mount m, int blockX, int blockZ) {
        // Clamping the centre into the 16x16 square gives the square's point nearest the mount.
        int nearestX = Mth.clamp(m.x, blockX, blockX + 15);
        int nearestZ = Mth.clamp(m.z, blockZ, blockZ + 15);
        double dx = m.x - nearestX;
        double dz = m.z - nearestZ;
        return dx * dx + dz * dz <= REACH * REACH;
    }

    /**
     * Squared distance is enough for comparison and sorting, so no square root is taken.
     */
    private static double dist2(int x, int z, int blockX, int blockZ) {
        double dx = x - blockX;
        double dz = z - blockZ;
        return dx * dx + dz * dz;
    }
}
