package com.fentetia.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * Chaînes de basalte sous-marines : au plus une par cellule, entièrement
 * déduite de la graine et des coordonnées de la cellule, sans état.
 */
public final class BasaltRidgeField {

    /** Taille d'une cellule en blocs. */
    public static final int CELL = 1152;
    /** Seuil de rareté : une cellule n'a de chaîne que si son tirage atteint ce seuil. */
    public static final float PASS = 0.88f;

    /** Marge de recherche autour d'un point, en blocs. */
    private static final int REACH = 480;
    /** Chance qu'une colonne de crête devienne un fumeur. */
    private static final double VENT_CHANCE = 0.15;

    /**
     * Définition d'une chaîne.
     */
    public record Chain(boolean alongX, double origin, double length, double spine,
                        double halfWidth, double wanderAmp, int crestBelow, int rise, long salt) {

        /** Le milieu de la chaîne. */
        public int midX() {
            // Along X the midpoint is halfway down the length and the Z is the spine. Along Z the
            // axes swap.
            return alongX ? Mth.floor(origin + length * 0.5) : Mth.floor(spine);
        }

        public int midZ() {
            return alongX ? Mth.floor(spine) : Mth.floor(origin + length * 0.5);
        }

        public String axisName() {
            return alongX ? "X" : "Z";
        }

        public String lengthName() {
            return length < 500 ? "longue" : "majeure";
        }

        /**
         * Half-width plus a 14-block margin. near() uses this as its search radius, so it is wider
         * than the band column() actually fills.
         */
        public double lateral() {
            return halfWidth + 14.0;
        }

        public int boundMinX() {
            return alongX ? Mth.floor(origin) - 2 : Mth.floor(spine) - crossPad();
        }

        public int boundMaxX() {
            return alongX ? Mth.ceil(origin + length) + 2 : Mth.ceil(spine) + crossPad();
        }

        public int boundMinZ() {
            return alongX ? Mth.floor(spine) - crossPad() : Mth.floor(origin) - 2;
        }

        public int boundMaxZ() {
            return alongX ? Mth.ceil(spine) + crossPad() : Mth.ceil(origin + length) + 2;
        }

        /**
         * Sideways padding for the bounds. It covers the largest wander plus the margined
         * half-width. Example: amp 84 + half-width 20 + 14 gives 118 blocks.
         */
        private int crossPad() {
            return Mth.ceil(wanderAmp + lateral());
        }
    }

    /** Hauteur d'une colonne. */
    public record Column(int top, boolean crest, boolean smoker) {
    }

    private BasaltRidgeField() {
    }

    /**
     * Les chaînes qui touchent le carré 16x16 dont le coin est donné.
     */
    public static List<Chain> overlapping(long seed, int blockX, int blockZ, float pass) {
        // REACH has to cover how far a chain reaches out of its own cell. The longest chain is 700
        // blocks, so it runs 350 + 2 blocks from its centre. Neighbouring cells within that
        // distance are scanned too.
        int x0 = Math.floorDiv(blockX - REACH, CELL);
        int x1 = Math.floorDiv(blockX + 15 + REACH, CELL);
        int z0 = Math.floorDiv(blockZ - REACH, CELL);
        int z1 = Math.floorDiv(blockZ + 15 + REACH, CELL);
        List<Chain> found = new ArrayList<>();
        for (int cx = x0; cx <= x1; cx++) {
            for (int cz = z0; cz <= z1; cz++) {
                Chain chain = at(seed, cx, cz, pass);
                // This tests the square's centre, not its corner. The extra 8 blocks widen the
                // margin so the whole 16x16 square is covered.
                if (chain != null && near(chain, blockX + 8.0, blockZ + 8.0, 8)) {
                    found.add(chain);
                }
            }
        }
        return found;
    }

    /**
     * Les chaînes dont le milieu est le plus proche, cherchées anneau par anneau.
     */
    public static List<Chain> nearest(long seed, int blockX, int blockZ, float pass, int limit) {
        int cx0 = Math.floorDiv(blockX, CELL);
        int cz0 = Math.floorDiv(blockZ, CELL);
        List<Chain> found = new ArrayList<>();
        // The search spirals out through at most 16 rings of cells around the starting cell. Past
        // that, it returns whatever it has found, which may be empty.
        for (int ring = 0; ring <= 16; ring++) {
            for (int cx = cx0 - ring; cx <= cx0 + ring; cx++) {
                for (int cz = cz0 - ring; cz <= cz0 + ring; cz++) {
                    // From ring 1 on, only the cells on the ring's edge are visited. Inner cells
                    // were already seen in earlier rings.
                    if (ring > 0 && Math.abs(cx - cx0) != ring && Math.abs(cz - cz0) != ring) {
                        continue;
                    }
                    Chain chain = at(seed, cx, cz, pass);
                    if (chain != null) {
                        found.add(chain);
                    }
                }
            }
            // The loop never stops at ring 0. A chain in a neighbouring cell can have its midpoint
            // closer than the one in the current cell; likewise it stops only once limit midpoints
            // lie no farther than the ring's outer edge, past which the next ring's midpoints sit.
            int edge = OceanRockMath.ringEdge(blockX, blockZ, cx0, cz0, ring, CELL);
            if (found.size() >= limit && ring > 0
                    && found.stream().filter(c -> dist2(c.midX(), c.midZ(), blockX, blockZ) <= (double) edge * edge).count() >= limit) {
                break;
            }
        }
        // Results are sorted by distance to the chain's midpoint, not to its nearest block.
        found.sort((l, r) -> Double.compare(dist2(l.midX(), l.midZ(), blockX, blockZ),
                dist2(r.midX(), r.midZ(), blockX, blockZ)));
        // The list is trimmed to limit entries and copied, so the result does not share its
        // storage with the full list.
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /**
     * Une chaîne de basalte monte-t-elle à moins de 48 blocs sous la mer en ce point ?
     */
    public static boolean covers(long seed, int x, int z, int sea) {
        // This uses the same scan margin as overlapping(), but for a single block, so there is no
        // +15.
        int x0 = Math.floorDiv(x - REACH, CELL);
        int x1 = Math.floorDiv(x + REACH, CELL);
        int z0 = Math.floorDiv(z - REACH, CELL);
        int z1 = Math.floorDiv(z + REACH, CELL);
        for (int cx = x0; cx <= x1; cx++) {
            for (int cz = z0; cz <= z1; cz++) {
                Chain chain = at(seed, cx, cz, PASS);
                if (chain == null || !near(chain, x, z, 2)) {
                    continue;
                }
                Column column = column(chain, x, z, sea);
                // A chain only counts here if its top reaches within 48 blocks of sea level. Lower
                // chains are ignored.
                if (column != null && column.top >= sea - 48) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Le bloc de crête de la chaîne à la cote donnée le long de son axe, en {x, z}.
     */
    public static int[] crestBlock(Chain chain, double alongCoord) {
        double lateral = wander(chain, alongCoord);
        return chain.alongX
                ? new int[]{Mth.floor(alongCoord), Mth.floor(chain.spine + lateral)}
                : new int[]{Mth.floor(chain.spine + lateral), Mth.floor(alongCoord)};
    }

    /**
     * La hauteur de la colonne (x, z), ou {@code null} hors de la chaîne ou
     * trop près de la surface.
     */
    public static Column column(Chain chain, int x, int z, int sea) {
        double along = chain.alongX ? x + 0.5 : z + 0.5;
        double across = chain.alongX ? z + 0.5 : x + 0.5;
        // tx runs from 0 to 1 along the chain. Anything outside that is past the ends and has no
        // column.
        double tx = (along - chain.origin) / chain.length;
        if (tx < 0.0 || tx > 1.0) {
            return null;
        }
        double taper = ends(tx);
        // This drops the nearly flat tips that ends() fades toward zero.
        if (taper <= 0.02) {
            return null;
        }
        double nz = across - chain.spine - wander(chain, along);
        double dz = Math.abs(nz);
        if (dz > chain.halfWidth) {
            return null;
        }

        double axis = OceanRockNoise.ridged2(chain.salt, along * 0.020, 0.4);
        double facets = OceanRockNoise.ridged2(chain.salt ^ 0x51L, along * 0.011, nz * 0.110);
        double crestWidth = 1.6;
        double arch = 0.48 + 0.52 * axis;
        // Blocks within 1.6 of the wandering axis are the flat crest. Beyond that, the flank falls
        // away with power 2.8, and the facet noise shades it.
        boolean crest = dz <= crestWidth;
        double heightFactor;
        if (crest) {
            heightFactor = arch;
        } else {
            // The clamp keeps the division from reaching zero when the half-width is close to the
            // crest width.
            double width = Math.max(0.001, chain.halfWidth - crestWidth);
            double side = (dz - crestWidth) / width;
            double cliff = Math.pow(1.0 - side, 2.8);
            heightFactor = arch * cliff * (0.72 + 0.28 * facets);
        }
        heightFactor *= taper;

        // crestBelow is at least 6, so the summit is always sea - crestBelow. Example: crestBelow
        // 6, rise 16, factor 0.5 gives top = sea - 6 - 8 = sea - 14.
        int summit = Math.min(sea - chain.crestBelow, sea - 2);
        int top = summit - (int) Math.round((1.0 - heightFactor) * chain.rise);
        // Any column that would reach sea - 1 or higher is refused. Chains always stay underwater.
        if (top >= sea - 1) {
            return null;
        }
        boolean smoker = crest && OceanRockMath.unit(chain.salt, x, z, 190) < VENT_CHANCE;
        return new Column(top, crest, smoker);
    }

    /**
     * La chaîne d'une cellule, ou {@code null} si la cellule n'en a pas.
     */
    static Chain at(long seed, int cx, int cz, float pass) {
        // Only cells whose draw is at least pass get a chain. With PASS 0.88, that is roughly 12%
        // of cells.
        if (OceanRockMath.unit(seed, cx, cz, 160) < pass) {
            return null;
        }
        int jitter = 380;
        // The 380-block jitter on each side leaves 392 blocks of freedom. This keeps centres away
        // from the cell edges.
        int free = CELL - jitter * 2;
        int originX = cx * CELL + jitter + OceanRockMath.mod(seed ^ cx, cz + 31, free);
        int originZ = cz * CELL + jitter + OceanRockMath.mod(seed ^ cz, cx + 37, free);
        // Every later draw comes from this salt, so the same seed and cell always rebuild the same
        // chain.
        long salt = seed ^ OceanRockMath.mix(seed, originX, originZ, 161);

        boolean alongX = OceanRockMath.unit(salt, 162, 0, 0) < 0.5;
        // About 40% of chains are short (360 plus a draw up to 120) and the rest long (540 plus a
        // draw up to 160).
        int length = OceanRockMath.unit(salt, 163, 0, 0) < 0.40
                ? 360 + OceanRockMath.mod(salt, 164, 120)
                : 540 + OceanRockMath.mod(salt, 164, 160);
        double halfWidth = 13.0 + OceanRockMath.unit(salt, 165, 0, 0) * 7.0;
        int crestBelow = 6 + OceanRockMath.mod(salt, 168, 6);
        int rise = 16 + OceanRockMath.mod(salt, 169, 6);
        double wanderAmp = 48.0 + OceanRockMath.unit(salt, 170, 0, 0) * 36.0;

        // The centre is stored as the start point, origin = centre - length / 2.
        double origin = (alongX ? originX : originZ) - length * 0.5;
        double spine = alongX ? originZ : originX;
        return new Chain(alongX, origin, length, spine, halfWidth, wanderAmp, crestBelow, rise, salt);
    }

    /** Écart latéral de la chaîne à cette cote : bruit large plus bruit de détail. */
    private static double wander(Chain chain, double along) {
        double tx = (along - chain.origin) / chain.length;
        // The broad noise makes between 2.2 and 4.8 cycles over the chain, whatever its length.
        // The kinks instead depend on absolute blocks.
        double cycles = 2.2 + OceanRockMath.unit(chain.salt, 171, 0, 0) * 2.6;
        double broad = OceanRockNoise.perlin2(chain.salt, tx * cycles, 0.4);
        double kinks = OceanRockNoise.perlin2(chain.salt ^ 0xA5L, along * 0.016, 3.1);
        // The sum is clamped to [-1, 1], so the offset never exceeds wanderAmp.
        double swing = Mth.clamp(broad * 0.75 + kinks * 0.45, -1.0, 1.0);
        return swing * chain.wanderAmp;
    }

    /** Atténuation douce aux deux extrémités de la chaîne. */
    private static double ends(double tx) {
        double soft = 0.045;
        // This is a smoothstep over the first and last 4.5% of the length. Example: tx 0.0225
        // gives t 0.5 and a factor of 0.5.
        double t = tx < soft ? tx / soft : (tx > 1.0 - soft ? (1.0 - tx) / soft : 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    /** Le point est-il à moins de {@code lateral() + extra} blocs de l'axe de la chaîne ? */
    private static boolean near(Chain chain, double x, double z, double extra) {
        double along = chain.alongX ? x : z;
        double across = chain.alongX ? z : x;
        // The along coordinate is clamped to the ends, so beyond the tips the distance becomes
        // Euclidean from the end point.
        double clamped = Mth.clamp(along, chain.origin, chain.origin + chain.length);
        double dAlong = along - clamped;   // distance au-delà des extrémités
        double displacement = across - chain.spine - wander(chain, clamped);
        double reach = chain.lateral() + extra;
        return dAlong * dAlong + displacement * displacement <= reach * reach;
    }

    private static double dist2(int ax, int az, int bx, int bz) {
        double dx = ax - bx;
        double dz = az - bz;
        return dx * dx + dz * dz;
    }
}
