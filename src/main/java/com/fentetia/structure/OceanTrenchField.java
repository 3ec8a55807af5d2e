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

/**
 * Las fosas y fallas del fondo marino.
 *
 * <p>Cada tesela de {@link #CELL} bloques puede contener una falla, segun la
 * semilla, con su largo, su arco y el ancho de su garganta y de su labio.
 * Todo depende solo de la semilla y de la posicion, para que los chunks que
 * ven la misma falla la tracen igual.
 */
public final class OceanTrenchField {

    /** Lado de la tesela en bloques; a lo sumo una falla por tesela. */
    public static final int CELL = 640;

    /** Umbral del sorteo: una tesela tiene falla si su valor llega a este. */
    public static final float PASS = 0.78f;

    /** Cuanto mira el feature hacia cada costado para trazar una falla. */
    private static final int REACH = 280;

    /** De los labios hacia la garganta. */
    public enum Zone {
        NONE,
        RIM,
        THROAT
    }

    public enum Style {
        /** Casi recta, corta y estrecha. */
        DROITE,
        /** Muy arqueada. */
        ARC,
        /** De garganta muy ancha. */
        LARGE,
        /** La mas larga. */
        LONGUE
    }

    /**
     * Una falla ya resuelta: la recta base de A a B, el arco perpendicular que
     * la dobla, y el ancho de su garganta y de su labio.
     */
    public record Fault(
            double ax,
            double az,
            double bx,
            double bz,
            double bend,
            double throat,
            double lip,
            long salt,
            Style style
    ) {

        public double midX() {
            return (ax + bx) * 0.5;
        }

        public double midZ() {
            return (az + bz) * 0.5;
        }

        public int length() {
            return (int) Math.round(Math.hypot(bx - ax, bz - az));
        }
    }

    /** La distancia de un punto a una falla, ya resuelta. */
    public record Trace(double across, double throat, double lip, double weight, double phase) {

        public Zone zone() {
            // weight below 0.05 matches the cutoff in trace(), so the very ends of a fault
            // never carve.
            if (across > lip || weight < 0.05) {
                return Zone.NONE;
            }
            if (across <= throat) {
                return Zone.THROAT;
            }
            return Zone.RIM;
        }

        /**
         * El piso en este punto: plano y hondo en la garganta, subiendo aprisa
         * hacia el labio (el detalle del cañon lo pone el bajorrelieve que lee
         * el feature).
         */
        public int floorY(int seabed, int throatFloor) {
            if (across <= throat) {
                return throatFloor;
            }
            // The span has a floor so a lip equal to the throat cannot divide by zero.
            double span = Math.max(0.001, lip - throat);
            double t = (across - throat) / span;
            // Cubing keeps the floor near the throat depth for most of the rim, then climbs
            // sharply near the lip. For example, t of 0.5 gives 0.125.
            t = t * t * t;
            // The floor rises to one below the seabed, so even the outer rim lowers the column by
            // at least one block.
            return (int) Mth.lerp(t, throatFloor, seabed - 1);
        }

        /**
         * Si esta altura debe quedar hueca. El ancho permitido se estrecha del
         * labio a la garganta con la profundidad, con un borde dentado.
         */
        public boolean carve(int y, int seabed, int floorY) {
            // Only heights strictly above the target floor and at or below the seabed can be
            // hollowed.
            if (y <= floorY || y > seabed) {
                return false;
            }
            if (across <= throat) {
                return true;
            }
            if (across > lip) {
                return false;
            }
            // The span is at least 1, so a floor equal to the seabed does not divide by zero.
            int span = Math.max(1, seabed - floorY);
            double depth = (double) (seabed - y) / span;
            // The jag factor ranges from about 0.77 to 1.23, widening or narrowing the allowed
            // width by height.
            double jag = 1.0
                    + 0.16 * Math.sin(y * 0.27 + phase)
                    + 0.07 * Math.sin(y * 0.63 + phase * 1.7);
            // At the seabed (depth 0) the full lip width is allowed; at the floor, only the throat
            // width.
            double allowance = Mth.lerp(depth, lip, throat) * jag;
            return across <= allowance;
        }
    }

    private OceanTrenchField() {}

    /**
     * Si el punto cae en la garganta de una falla, lejos de sus extremos, y
     * abajo hay columnas de burbujas o roca volcanica.
     */
    public static boolean swallows(LevelReader level,
                                   long worldSeed, double x, double z, int seaLevel) {
        Trace trace = traceAt(worldSeed, x, z);
        // Only the inner part of the throat counts: weight above 0.55 excludes roughly the outer
        // fifth of the fault at each end.
        if (trace == null || trace.across > trace.throat || trace.weight <= 0.55) {
            return false;
        }
        return confirmed(level, Mth.floor(x), Mth.floor(z), seaLevel);
    }

    /**
     * Busca columnas de burbujas seis bloques bajo el mar, o baja por el agua
     * hasta dar con burbujas o roca volcanica.
     */
    private static boolean confirmed(LevelReader level,
                                     int x, int z, int seaLevel) {
        var pos = new BlockPos.MutableBlockPos();
        // The 3x3 sample around the point lets a near miss still find a vent column.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockState marker =
                        level.getBlockState(pos.set(x + dx, seaLevel - 6, z + dz));
                if (marker.is(Blocks.BUBBLE_COLUMN)) {
                    return true;
                }
            }
        }
        pos.set(x, seaLevel - 6, z);
        // The descent stops at -60 even when the world goes deeper, which bounds the scan.
        int floor = Math.max(level.getMinBuildHeight() + 1, -60);
        while (pos.getY() > floor) {
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.BUBBLE_COLUMN) || volcanic(state)) {
                return true;
            }
            // Any non-water block other than a marker ends the search with false.
            if (!state.getFluidState().is(Fluids.WATER)) {
                return false;
            }
            pos.move(Direction.DOWN);
        }
        return false;
    }

    private static boolean volcanic(BlockState state) {
        return state.is(Blocks.MAGMA_BLOCK)
                || state.is(Blocks.OBSIDIAN)
                || state.is(Blocks.TUFF);
    }

    /**
     * La traza con menor distancia transversal entre las fallas que alcanzan
     * el punto, o null si ninguna lo alcanza.
     */
    public static Trace traceAt(long worldSeed, double worldX, double worldZ) {
        // The search covers the cells within REACH blocks on each side, wide enough for a fault
        // whose midpoint lies in a neighbouring cell.
        int cx0 = Math.floorDiv(Mth.floor(worldX) - REACH, CELL);
        int cx1 = Math.floorDiv(Mth.floor(worldX) + REACH, CELL);
        int cz0 = Math.floorDiv(Mth.floor(worldZ) - REACH, CELL);
        int cz1 = Math.floorDiv(Mth.floor(worldZ) + REACH, CELL);

        Trace best = null;
        for (int tx = cx0; tx <= cx1; tx++) {
            for (int tz = cz0; tz <= cz1; tz++) {
                Fault fault = faultInCell(worldSeed, tx, tz);
                if (fault == null) {
                    continue;
                }
                Trace trace = trace(fault, worldX, worldZ);
                if (trace.zone() == Zone.NONE) {
                    continue;
                }
                if (best == null || trace.across < best.across) {
                    best = trace;
                }
            }
        }
        return best;
    }

    /**
     * Las fallas cuyo alcance (arco + labio) roza el chunk: lo que el feature
     * necesita para cavar.
     */
    static List<Fault> overlapping(long worldSeed, int originX, int originZ) {
        int minX = originX - REACH;
        int maxX = originX + 15 + REACH;
        int minZ = originZ - REACH;
        int maxZ = originZ + 15 + REACH;
        int cx0 = Math.floorDiv(minX, CELL);
        int cx1 = Math.floorDiv(maxX, CELL);
        int cz0 = Math.floorDiv(minZ, CELL);
        int cz1 = Math.floorDiv(maxZ, CELL);

        List<Fault> result = new ArrayList<>();
        for (int tx = cx0; tx <= cx1; tx++) {
            for (int tz = cz0; tz <= cz1; tz++) {
                Fault fault = faultInCell(worldSeed, tx, tz);
                if (fault != null && chunkNear(fault, originX, originZ)) {
                    result.add(fault);
                }
            }
        }
        return result;
    }

    /**
     * Las fallas mas cercanas a un punto, de la mas proxima a la mas lejana
     * segun su punto medio.
     */
    public static List<Fault> nearest(long worldSeed, int x, int z, int limit) {
        int ox = Math.floorDiv(x, CELL);
        int oz = Math.floorDiv(z, CELL);

        List<Fault> found = new ArrayList<>();
        // Search rings of cells grow outward up to 18. Ring 0 never stops the search, so the 3x3
        // around the point is always read.
        for (int ring = 0; ring <= 18; ring++) {
            for (int tx = ox - ring; tx <= ox + ring; tx++) {
                for (int tz = oz - ring; tz <= oz + ring; tz++) {
                    // On rings above 0, only the border cells are visited; inner cells were
                    // already covered by earlier rings.
                    if (ring > 0 && Math.abs(tx - ox) != ring && Math.abs(tz - oz) != ring) {
                        continue;
                    }
                    Fault fault = faultInCell(worldSeed, tx, tz);
                    if (fault != null) {
                        found.add(fault);
                    }
                }
            }
            // A ring is always finished before stopping, so a nearer fault in the same ring is not
            // missed; the search stops once limit midpoints lie no farther than the ring's outer
            // edge, since a midpoint in the next ring may be nearer than one in this ring's corner.
            int edge = OceanRockMath.ringEdge(x, z, ox, oz, ring, CELL);
            if (found.size() >= limit && ring > 0
                    && found.stream().filter(f -> dist2(f.midX(), f.midZ(), x, z) <= (double) edge * edge).count() >= limit) {
                break;
            }
        }

        found.sort((p, q) -> {
            double dp = dist2(p.midX(), p.midZ(), x, z);
            double dq = dist2(q.midX(), q.midZ(), x, z);
            return Double.compare(dp, dq);
        });
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /** La falla de la tesela (tileX, tileZ), o null si esa tesela no tiene. */
    static Fault faultInCell(long worldSeed, int tileX, int tileZ) {
        // The tile has a fault only when this roll reaches PASS, about 22% of tiles.
        if (OceanRockMath.unit(worldSeed, tileX, tileZ, 90) < PASS) {
            return null;
        }
        double heading = OceanRockMath.unit(worldSeed, tileX, tileZ, 91) * Math.PI * 2.0;
        // The midpoint jitters by up to ±112 blocks (0.35 × 640 / 2) from the tile centre.
        double jitterX = (OceanRockMath.unit(worldSeed, tileX, tileZ, 93) - 0.5) * CELL * 0.35;
        double jitterZ = (OceanRockMath.unit(worldSeed, tileX, tileZ, 94) - 0.5) * CELL * 0.35;
        double midX = tileX * CELL + CELL * 0.5 + jitterX;
        double midZ = tileZ * CELL + CELL * 0.5 + jitterZ;

        // El temperamento reparte el estilo: recta, arqueada, ancha o larga.
        double temper = OceanRockMath.unit(worldSeed, tileX, tileZ, 99);
        double lengthT = OceanRockMath.unit(worldSeed, tileX, tileZ, 92);
        double bendT = OceanRockMath.unit(worldSeed, tileX, tileZ, 95);
        double throatT = OceanRockMath.unit(worldSeed, tileX, tileZ, 96);
        double lipT = OceanRockMath.unit(worldSeed, tileX, tileZ, 97);

        Style style;
        double length;
        double bend;
        double throat;
        double lipDelta;
        // The temper thresholds give style shares of about 34% DROITE, 28% ARC, 20% LARGE and 18%
        // LONGUE.
        if (temper < 0.34) {
            style = Style.DROITE;
            length = 200.0 + lengthT * 140.0;
            bend = bendT * 6.0;
            throat = 6.0 + throatT * 3.0;
            lipDelta = 5.0 + lipT * 3.0;
        } else if (temper < 0.62) {
            style = Style.ARC;
            length = 280.0 + lengthT * 200.0;
            bend = 70.0 + bendT * 60.0;
            throat = 8.0 + throatT * 5.0;
            lipDelta = 6.0 + lipT * 4.0;
        } else if (temper < 0.82) {
            style = Style.LARGE;
            length = 240.0 + lengthT * 180.0;
            bend = bendT * 28.0;
            throat = 16.0 + throatT * 12.0;
            lipDelta = 8.0 + lipT * 6.0;
        } else {
            style = Style.LONGUE;
            length = 520.0 + lengthT * 240.0;
            bend = 12.0 + bendT * 33.0;
            throat = 7.0 + throatT * 5.0;
            lipDelta = 6.0 + lipT * 3.0;
        }

        double sign = OceanRockMath.unit(worldSeed, tileX, tileZ, 89) < 0.5 ? -1.0 : 1.0;
        double halfDx = Math.cos(heading) * (length / 2.0);
        double halfDz = Math.sin(heading) * (length / 2.0);

        double lip = throat + lipDelta;
        // The salt is per tile and fixed by the seed, so every chunk sees the same wear, phase and
        // vents for a fault.
        long salt = worldSeed ^ OceanRockMath.mix(worldSeed, tileX, tileZ, 98);
        return new Fault(
                midX - halfDx,
                midZ - halfDz,
                midX + halfDx,
                midZ + halfDz,
                sign * bend,
                throat,
                lip,
                salt,
                style);
    }

    static Trace trace(Fault fault, double worldX, double worldZ) {
        double dx = fault.bx - fault.ax;
        double dz = fault.bz - fault.az;
        double length2 = dx * dx + dz * dz;
        // A fault shorter than one block is treated as absent, avoiding a divide by near zero.
        if (length2 < 1.0) {
            return outside();
        }
        double t = ((worldX - fault.ax) * dx + (worldZ - fault.az) * dz) / length2;
        t = Mth.clamp(t, 0.0, 1.0);
        // El arco: maximo en medio de la falla, muerto en los extremos.
        double weight = Math.sin(t * Math.PI);
        // The 0.05 cutoff trims about 1.6% of the length at each end, where sin(t·π) is below
        // 0.05.
        if (weight < 0.05) {
            return outside();
        }
        double length = Math.sqrt(length2);
        double normalX = -dz / length;
        double normalZ = dx / length;
        double bulge = weight * fault.bend;
        double centerX = fault.ax + dx * t + normalX * bulge;
        double centerZ = fault.az + dz * t + normalZ * bulge;

        double across = Math.hypot(worldX - centerX, worldZ - centerZ);
        // The throat narrows to 42% and the lip to 50% of full width at the ends, and both reach
        // full width in the middle.
        double throat = fault.throat * (0.42 + 0.58 * weight);
        double lip = fault.lip * (0.5 + 0.5 * weight);
        // The 4.5 margin covers wear noise that can widen the lip afterward, up to ±3 if fbm stays
        // within ±1.
        if (across > lip + 4.5) {
            return outside();
        }

        // Borde dentado: el corte nunca es un tubo perfecto.
        double wear = OceanRockNoise.fbm(fault.salt, worldX * 0.04, worldZ * 0.015, worldZ * 0.04);
        lip += wear * 3.0;
        // The lip is kept at least 2.5 blocks outside the throat, so a rim band always exists.
        if (lip < throat + 2.5) {
            lip = throat + 2.5;
        }

        // The low 10 bits of the salt give each fault its own offset in 0..10.23.
        double phase = ((fault.salt & 1023L) * 0.01) + worldX * 0.17 + worldZ * 0.13;
        return new Trace(across, throat, lip, weight, phase);
    }

    /** ¿La falla se llega a asomar al chunk (con su arco por delante)? */
    private static boolean chunkNear(Fault fault, int originX, int originZ) {
        double centerX = originX + 8.0;
        double centerZ = originZ + 8.0;
        double dx = fault.bx - fault.ax;
        double dz = fault.bz - fault.az;
        double length2 = dx * dx + dz * dz;
        double t = length2 < 1.0 ? 0.0
                : Mth.clamp(((centerX - fault.ax) * dx + (centerZ - fault.az) * dz) / length2, 0.0, 1.0);
        double px = fault.ax + dx * t;
        double pz = fault.az + dz * t;
        // Reach measures from the straight base line, so the full bend plus the lip plus an
        // 18-block margin covers the arc and the chunk's half-diagonal (about 11.3).
        double reach = Math.abs(fault.bend) + fault.lip + 18.0;
        double ox = centerX - px;
        double oz = centerZ - pz;
        return ox * ox + oz * oz <= reach * reach;
    }

    private static Trace outside() {
        // A huge across value with zero widths makes zone() return NONE.
        return new Trace(1.0e9, 0.0, 0.0, 0.0, 0.0);
    }

    private static double dist2(double x, double z, int px, int pz) {
        double dx = x - px;
        double dz = z - pz;
        return dx * dx + dz * dz;
    }
}
