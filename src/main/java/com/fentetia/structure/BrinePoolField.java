package com.fentetia.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * Les mares salines : des dépressions posées au plus une par cellule, chacune
 * avec sa forme, sa croûte et son sel propres.
 *
 * Le calcul est pur (aucun accès au niveau).
 */
public final class BrinePoolField {
    /**
     * Côté d'une cellule.
     */
    public static final int CELL = 448;
    /**
     * Seuil de tirage sous lequel une cellule reste sans mare.
     */
    public static final float PASS = 0.78F;
    /**
     * Largeur de la couronne autour de l'ouverture.
     */
    public static final int RIM = 2;
    /**
     * Largeur de la zone dégagée au-delà du bassin.
     */
    public static final int CLEAR = 4;

    /**
     * Part des blocs creusés jusqu'au fond qui portent un appât.
     */
    public static final double BAIT = 0.72D;

    /**
     * Distance au centre jusqu'à laquelle une mare touche une zone.
     */
    private static final int REACH = 32;

    /**
     * Ce qui couvre le fond de la mare.
     */
    public enum Crust {
        CALCITE("calcite"),
        BASALTE("basalte lisse"),
        TUFF("tuff");

        private final String label;

        Crust(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }

    /**
     * Comment l'ouverture de la mare prend sa forme.
     */
    public enum Forme {
        /**
         * un disque uni : le bol classique
         */
        ROND("rond"),
        /**
         * allongé dans un sens : un canal
         */
        OVALE("ovale"),
        /**
         * deux disques soudés : une mare en haricot
         */
        HARICOT("haricot"),
        /**
         * une lune : un disque entamé par un autre
         */
        CROISSANT("croissant"),
        /**
         * trois bosses collées : trois mares soudées en une seule
         */
        LOBES("lobé"),
        /**
         * un bol dont le bord est bosselé par du bruit
         */
        BOSSE("bosselé");

        private final String label;

        Forme(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }

    /**
     * @param radius en blocs, l'envergure de l'ouverture au niveau du plateau
     * @param depth  en blocs, l'enfoncement du fond sous le plateau
     * @param stretch aplatissement du disque (1 = rond, <1 = canal)
     * @param salt      sel propre à la mare
     */
    public record Pool(int x, int z, int radius, int depth, Forme forme,
            Crust crust, double yaw, double stretch, long salt) {
        /**
         * La taille de la mare en mot : petit, moyen ou grand.
         */
        public String sizeName() {
            return radius < 11 ? "petit" : radius < 14 ? "moyen" : "grand";
        }
    }

    /**
     * Ce qu'une mare fait d'un point donné du terrain.
     *
     * @param carve enfoncement du sol, en blocs (0 = on ne touche pas)
     * @param rim   vrai si le point est sur la couronne, autour du bassin
     * @param bait  vrai si le point, creusé jusqu'au fond, porte un appât
     */
    public record Cut(int carve, boolean rim, boolean bait) {
    }

    private BrinePoolField() {
    }

    /**
     * Les mares qui touchent la zone de 16 × 16 blocs commençant en
     * {@code blockX}, {@code blockZ}.
     */
    public static List<Pool> overlapping(long seed, int blockX, int blockZ, float pass) {
        // The search window widens the 16 × 16 zone by REACH on each side, so a pool whose centre
        // sits just across a cell border is still found; with CELL = 448 this spans at most two
        // cells per axis.
        int x0 = Math.floorDiv(blockX - REACH, CELL);
        int x1 = Math.floorDiv(blockX + 15 + REACH, CELL);
        int z0 = Math.floorDiv(blockZ - REACH, CELL);
        int z1 = Math.floorDiv(blockZ + 15 + REACH, CELL);
        List<Pool> found = new ArrayList<>();
        for (int cellX = x0; cellX <= x1; cellX++) {
            for (int cellZ = z0; cellZ <= z1; cellZ++) {
                Pool pool = at(seed, cellX, cellZ, pass);
                // A cell holds at most one pool, so each pool can be added only once.
                if (pool != null && hits(pool, blockX, blockZ)) {
                    found.add(pool);
                }
            }
        }
        return found;
    }

    /**
     * Les mares les plus proches d'un point, de la plus proche à la plus
     * lointaine. Élargit l'anneau de cellules jusqu'à en avoir assez.
     */
    public static List<Pool> nearest(long seed, int blockX, int blockZ, float pass, int limit) {
        int originX = Math.floorDiv(blockX, CELL);
        int originZ = Math.floorDiv(blockZ, CELL);
        List<Pool> found = new ArrayList<>();
        for (int ring = 0; ring <= 16; ring++) {
            for (int cellX = originX - ring; cellX <= originX + ring; cellX++) {
                for (int cellZ = originZ - ring; cellZ <= originZ + ring; cellZ++) {
                    // From ring 1 on, only the cells on the ring's edge are visited; inner cells
                    // were already read by smaller rings.
                    if (ring > 0 && Math.abs(cellX - originX) != ring && Math.abs(cellZ - originZ) != ring) {
                        continue;
                    }
                    Pool pool = at(seed, cellX, cellZ, pass);
                    if (pool != null) {
                        found.add(pool);
                    }
                }
            }
            // Ring 0 alone never stops the search, because a pool in a neighbouring cell can be
            // closer than the one in the origin cell. It stops once limit pools lie no farther than
            // the ring's outer edge, past which the next ring's pools sit. The search gives up
            // after ring 16 even if fewer than limit pools were found.
            int edge = OceanRockMath.ringEdge(blockX, blockZ, originX, originZ, ring, CELL);
            if (found.size() >= limit && ring > 0
                    && found.stream().filter(p -> dist2(p.x, p.z, blockX, blockZ) <= (double) edge * edge).count() >= limit) {
                break;
            }
        }
        // Cells are gathered by ring, not by distance, so the list must be sorted before it is cut
        // to limit.
        found.sort((left, right) -> Double.compare(dist2(left.x, left.z, blockX, blockZ),
                dist2(right.x, right.z, blockX, blockZ)));
        // A copy is returned rather than the subList view, so the caller does not hold a view on
        // the whole list.
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /**
     * Ce qu'une mare fait d'un bloc, ou {@code null} si elle ne le touche pas.
     */
    public static Cut cut(Pool pool, int x, int z) {
        double u = outline(pool, x, z);
        // The overshoot in blocks beyond the edge: for u = 1.5 and radius 10, past = 5, still
        // within the 6-block limit, so the block is kept.
        double past = (u - 1.0D) * pool.radius;
        if (past > 6.0D) {
            return null;
        }

        int carve = 0;
        if (u < 1.0D) {
            // A parabolic bowl: with depth 4, u = 0.5 gives 4 × 0.75 = 3 blocks of carve, and u =
            // 0 gives the full depth.
            double shaped = pool.depth * (1.0D - u * u);
            carve = Mth.clamp((int) Math.round(shaped), 0, pool.depth);
        }
        // The rim only lies on uncarved ground, within RIM blocks of the edge.
        boolean rim = carve == 0 && past <= RIM;
        // Seuls les blocs creusés jusqu'au fond peuvent porter un appât.
        boolean bait = carve == pool.depth
                && OceanRockMath.unit(pool.salt, x, z, 11) < BAIT;
        // A block that is neither carved nor rim, but lies within 6 blocks, returns an empty Cut
        // rather than null, so it still counts as touched.
        if (carve == 0 && !rim) {
            return new Cut(0, false, false);
        }
        return new Cut(carve, rim, bait);
    }

    /**
     * Distance normalisée au bord de la mare : 0 au centre, 1 au bord, plus de
     * 1 au-dehors.
     */
    private static double outline(Pool pool, int x, int z) {
        // Le centre du bloc, et non son coin.
        double dx = x + 0.5D - pool.x;
        double dz = z + 0.5D - pool.z;
        double cos = Math.cos(pool.yaw);
        double sin = Math.sin(pool.yaw);
        // Rotation by yaw into the pool's own frame, so every shape can be laid out along fixed
        // axes.
        double lx = dx * cos + dz * sin;
        double lz = -dx * sin + dz * cos;
        double radius = pool.radius;
        return switch (pool.forme) {
            case ROND, OVALE -> disk(lx, lz, radius, pool.stretch);
            case HARICOT -> Math.min(
                    disk(lx, lz, radius, 0.78D),
                    disk(lx - radius * 0.70D, lz + radius * 0.18D, radius * 0.72D, 0.70D));
            case CROISSANT -> crescent(lx, lz, radius);
            case LOBES -> Math.min(
                    disk(lx, lz, radius * 0.78D, 1.0D),
                    Math.min(
                    disk(lx - radius * 0.58D, lz - radius * 0.12D, radius * 0.50D, 0.85D),
                    disk(lx + radius * 0.22D, lz + radius * 0.55D, radius * 0.46D, 0.90D)));
            case BOSSE -> lumpy(pool.salt, lx, lz, radius);
        };
    }

    private static double disk(double lx, double lz, double radius, double stretch) {
        // Dividing lz by stretch below 1 squeezes the disk along that axis; a stretch of 0.5
        // halves its width.
        return Math.hypot(lx, lz / stretch) / radius;
    }

    /**
     * Deux disques décalés retranchés l'un à l'autre, aux bouts émoussés.
     */
    private static double crescent(double lx, double lz, double radius) {
        double outer = Math.hypot(lx, lz) / radius;
        double biteRadius = radius * 0.80D;
        double bite = Math.hypot(lx - radius * 0.22D, lz) / biteRadius;
        if (outer < 1.0D && bite > 1.0D) {
            double thickness = Math.min(1.0D - outer, bite - 1.0D);
            // Inside the crescent the value runs from 1 at the edges down to 0 once the thickness
            // reaches 0.22, which blunts the horns.
            return 1.0D - Mth.clamp(thickness / 0.22D, 0.0D, 1.0D);
        }
        // Inside the bite the value stays above 1, so that area counts as outside the pool.
        return bite <= 1.0D ? 1.0D + (1.0D - bite) * biteRadius / radius : outer;
    }

    /**
     * Un bol qui bosselle par endroits : le bruit, lu selon l'angle, module le
     * rayon.
     */
    private static double lumpy(long salt, double lx, double lz, double radius) {
        double ang = Math.atan2(lz, lx);
        double n = OceanRockNoise.perlin2(salt, Math.cos(ang) * 1.8D, Math.sin(ang) * 1.8D);
        // The local radius runs from 0.70 to 1.12 times radius as the noise goes from -1 to 1.
        double local = radius * (0.70D + 0.42D * (0.5D + 0.5D * Mth.clamp(n, -1.0D, 1.0D)));
        return Math.hypot(lx, lz) / local;
    }

    /**
     * La mare d'une cellule, ou {@code null} si elle n'en a pas.
     */
    static Pool at(long seed, int cellX, int cellZ, float pass) {
        // A higher pass leaves more cells empty; with the default PASS of 0.78, about 22 % of
        // cells get a pool.
        if (OceanRockMath.unit(seed, cellX, cellZ, 210) < pass) {
            return null;
        }

        // The centre stays at least 40 blocks inside its cell, so span is 448 − 80 = 368 possible
        // positions per axis.
        int margin = 40;
        int span = CELL - margin * 2;
        int x = cellX * CELL + margin + OceanRockMath.mod(seed ^ cellX, cellZ + 31, span);
        int z = cellZ * CELL + margin + OceanRockMath.mod(seed ^ cellZ, cellX + 37, span);
        long salt = seed ^ OceanRockMath.mix(seed, x, z, 211);
        // Radius lies between 8 and 15 and depth between 3 and 5.
        int radius = 8 + OceanRockMath.mod(salt, 212, 8);
        int depth = 3 + OceanRockMath.mod(salt, 213, 3);
        Forme forme = Forme.values()[OceanRockMath.mod(salt, 217, Forme.values().length)];
        Crust crust = Crust.values()[OceanRockMath.mod(salt, 214, Crust.values().length)];
        double yaw = OceanRockMath.unit(salt, 215, 0, 0) * Math.PI * 2.0D;
        // Only OVALE pools are truly elongated, with a stretch from 0.38 to 0.62; the other shapes
        // keep a stretch from 0.90 to 1.0.
        double stretch = forme == Forme.OVALE
                ? 0.38D + OceanRockMath.unit(salt, 216, 0, 0) * 0.24D
                : 0.90D + OceanRockMath.unit(salt, 216, 0, 0) * 0.10D;
        return new Pool(x, z, radius, depth, forme, crust, yaw, stretch, salt);
    }

    /**
     * Vrai si le centre de la mare est à au plus {@link #REACH} blocs de la zone
     * de 16 × 16 blocs.
     */
    private static boolean hits(Pool pool, int blockX, int blockZ) {
        // The clamp picks the zone's block closest to the centre; the distance is zero when the
        // centre falls inside the zone.
        int nearestX = Mth.clamp(pool.x, blockX, blockX + 15);
        int nearestZ = Mth.clamp(pool.z, blockZ, blockZ + 15);
        double dx = pool.x - nearestX;
        double dz = pool.z - nearestZ;
        return dx * dx + dz * dz <= REACH * REACH;
    }

    private static double dist2(int x, int z, int blockX, int blockZ) {
        double dx = x - blockX;
        double dz = z - blockZ;
        return dx * dx + dz * dz;
    }
}
