/*
 * Builds ocean rock formations from a seed on a grid of 288-block tiles and answers, per column
 * and height, whether a block is rock. inCell decides whether a tile holds rocks and lays out one
 * main body plus surrounding reefs; overlapping and nearest scan tiles around a position and
 * rebuild them through inCell, so the same seed always yields the same formations. For terrain,
 * collect fills caller-owned Probe objects for a column, one for the body and one for an optional
 * lobe, and each Probe's enclosed and solid then test heights against sea level.
 */
package com.fentetia.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * Roches oceaniques procedurales: recifs au ras de l'eau, piliers et
 * monolithes perces.
 *
 * Tout est tile 288x288, deterministe pour une seed: {@link #inCell}
 * decrit les roches d'une tuile, et chaque chunk ne garde que celles
 * qui l'atteignent ({@link #overlapping}) - aucune fenetre connue a
 * l'avance.
 */
public final class OceanRockField {

    /**
     * Tile side in blocks; tiles are found with floorDiv, so tile 0 spans blocks 0..287 and tile
     * -1 spans -288..-1.
     */
    public static final int CELL = 288;

    private OceanRockField() {}

    public enum Profile {
        /** basse, au ras de l'eau, disque plat */
        RECIF,
        /** corps conique qui emerge franchement */
        PIC,
        /** grande masse verticale, toujours percee */
        MONOLITHE
    }

    /**
     * Une roche: corps principal et lobe eventuel.
     */
    public record Formation(
            int x,
            int z,
            Profile profile,
            int crestAboveSea,
            double baseRadius, double neckRadius, double crestRadius,
            boolean arch, double archYaw,
            int lobeX, int lobeZ, double lobeRadius, int lobeAboveSea,
            double narrow,
            long salt
    ) {
        /**
         * Absolute crest height, e.g. sea 63 with crestAboveSea 25 gives 88.
         */
        int crestY(int sea) { return sea + crestAboveSea; }

        int lobeCrestY(int sea) {
            // A lobeRadius of 0 means the formation has no lobe (reefs), so the lobe crest
            // collapses to sea level.
            return lobeRadius <= 0.0 ? sea : sea + lobeAboveSea;
        }

        /** footprint pour recouvrement grossier: corps et lobe en rond */
        boolean reaches(int x, int z) {
            // Coarse test on inflated circles; reach r*1.6+4 is never smaller than the broad
            // cutoff 1.45r+3 used by offer, so chunk selection leans toward keeping a formation
            // (r=20 gives reach 36 against broad 32).
            if (inside(x, z, this.x, this.z, baseRadius)) return true;
            return lobeRadius > 0.0 && inside(x, z, lobeX, lobeZ, lobeRadius);
        }

        private static boolean inside(int x, int z, int cx, int cz, double r) {
            double dx = x - cx;
            double dz = z - cz;
            double reach = r * 1.6 + 4.0;
            return dx * dx + dz * dz <= reach * reach;
        }
    }

    /** Roches dont la tuile (cellX, cellZ) determine la presence. */
    public static List<Formation> inCell(
            long seed, int cellX, int cellZ, float passThreshold, float pierceChance) {
        // The result depends only on seed and tile coordinates; unit draws lie in [0,1), so a
        // threshold of 0 keeps every tile and 1 or more keeps none, giving an empty list.
        List<Formation> out = new ArrayList<>(4);
        // seules certaines tuiles portent des roches
        if (OceanRockMath.unit(seed, cellX, cellZ, 1) < passThreshold) return out;

        // The main center stays 56 blocks inside its tile: mod with bound 288-112=176 gives
        // 0..175, so the offset is 56..231.
        int margin = 56;
        int ox = cellX * CELL + margin + OceanRockMath.mod(seed ^ cellX, cellZ + 3, CELL - 2 * margin);
        int oz = cellZ * CELL + margin + OceanRockMath.mod(seed ^ cellZ, cellX + 11, CELL - 2 * margin);

        double roll = OceanRockMath.unit(seed, cellX, cellZ, 2);
        // Roll below 0.30 gives a monolith (30%), 0.30 to 0.78 a pic (48%), the rest a reef (22%).
        Profile profile = roll < 0.30 ? Profile.MONOLITHE : roll < 0.78 ? Profile.PIC : Profile.RECIF;
        // Salt is drawn from the center position, so every size, height and arch draw in formation
        // follows from where the rock sits.
        long salt = seed ^ OceanRockMath.mix(seed, ox, oz, 4);

        // corps principal, puis des recifs satellites disposes autour de lui
        out.add(formation(profile, ox, oz, salt, pierceChance, true));
        if (profile != Profile.RECIF) {
            // Two or three satellite reefs just outside the main body, at baseRadius+8 to +14; a
            // base of 18 puts them 26 to 32 blocks from the center, each with its own salt from
            // (i+1).
            int satellites = 2 + OceanRockMath.mod(salt, 21, 2);
            for (int i = 0; i < satellites; i++) {
                double angle = OceanRockMath.unit(salt, 30 + i, 0, 0) * Math.PI * 2;
                double dist = out.getFirst().baseRadius() + 8 + OceanRockMath.unit(salt, 40 + i, 0, 0) * 6.0;
                int sx = ox + (int) Math.round(Math.cos(angle) * dist);
                int sz = oz + (int) Math.round(Math.sin(angle) * dist);
                out.add(formation(Profile.RECIF, sx, sz, salt ^ (i + 1) * 0x9E3779B97L, pierceChance, false));
            }
        } else {
            // A reef tile gets two to four extra reefs 10 to 24 blocks from the main one.
            int extra = 2 + OceanRockMath.mod(salt, 22, 3);
            for (int i = 0; i < extra; i++) {
                double angle = OceanRockMath.unit(salt, 50 + i, 0, 0) * Math.PI * 2;
                double dist = 10 + OceanRockMath.unit(salt, 60 + i, 0, 0) * 14.0;
                int sx = ox + (int) Math.round(Math.cos(angle) * dist);
                int sz = oz + (int) Math.round(Math.sin(angle) * dist);
                out.add(formation(Profile.RECIF, sx, sz, salt ^ (i + 3) * 0x85EBCA77L, pierceChance, false));
            }
        }
        // The main formation is always element 0; satellites follow in draw order.
        return out;
    }

    /**
     * Roches des tuiles voisines dont l'empreinte touche un coin ou le
     * centre de ce chunk.
     */
    public static List<Formation> overlapping(
            long seed, int blockX, int blockZ, float passThreshold, float pierceChance) {
        // marge de recherche autour du chunk
        int span = 72;
        // Formations spill past their tile, so the box is padded by 72 blocks before tiles are
        // listed; blockX 280 gives x 208..367, tiles 0 and 1.
        int minX = blockX - span, maxX = blockX + 15 + span;
        int minZ = blockZ - span, maxZ = blockZ + 15 + span;
        int cx0 = Math.floorDiv(minX, CELL), cx1 = Math.floorDiv(maxX, CELL);
        int cz0 = Math.floorDiv(minZ, CELL), cz1 = Math.floorDiv(maxZ, CELL);

        List<Formation> out = new ArrayList<>();
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                for (Formation f : inCell(seed, cx, cz, passThreshold, pierceChance)) {
                    // Only the four corners and the center are sampled, so a formation counts only
                    // if its reach circle contains one of those five points.
                    if (f.reaches(blockX, blockZ)
                            || f.reaches(blockX + 15, blockZ)
                            || f.reaches(blockX, blockZ + 15)
                            || f.reaches(blockX + 15, blockZ + 15)
                            || f.reaches(blockX + 8, blockZ + 8)) {
                        out.add(f);
                    }
                }
            }
        }
        return out;
    }

    /**
     * Formations les plus proches, triees par distance; sans filtre,
     * les recifs sont ignores.
     */
    public static List<Formation> nearest(
            long seed, int blockX, int blockZ, float passThreshold, float pierceChance,
            Profile filter, int limit) {
        // Scans square rings of tiles out to 24 tiles (6912 blocks) on each side, always all 25
        // rings, then sorts what it found by squared distance to the block.
        int originX = Math.floorDiv(blockX, CELL);
        int originZ = Math.floorDiv(blockZ, CELL);
        List<Formation> found = new ArrayList<>();
        for (int ring = 0; ring <= 24; ring++) {
            for (int cx = originX - ring; cx <= originX + ring; cx++) {
                for (int cz = originZ - ring; cz <= originZ + ring; cz++) {
                    // For ring > 0 only the border tiles are visited; inner tiles were covered by
                    // smaller rings, so no tile is read twice.
                    if (ring > 0 && Math.abs(cx - originX) != ring && Math.abs(cz - originZ) != ring) {
                        continue;
                    }
                    for (Formation f : inCell(seed, cx, cz, passThreshold, pierceChance)) {
                        // A null filter keeps pics and monoliths; a given profile keeps only that
                        // profile, so RECIF returns only reefs.
                        if (filter == null ? f.profile() == Profile.RECIF : f.profile() != filter) {
                            continue;
                        }
                        found.add(f);
                    }
                }
            }
        }
        found.sort((a, b) -> Double.compare(
                dist2(blockX, blockZ, a.x(), a.z()),
                dist2(blockX, blockZ, b.x(), b.z())));
        // The sublist is copied, so the returned list does not share storage with found.
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /** Resultat du test rapide d'un (x, z) contre une formation. */
    static final class Probe {
        /**
         * Set to true by offer when this column falls inside the footprint; enclosed and solid
         * return false while it is false.
         */
        boolean hit;
        Formation formation;
        double dist;          // distance horizontale au centre, empreinte bruitee
        /**
         * Noise factor from offer that scales the vertical radius profile for this column.
         */
        double outline;
        /**
         * Blocks shaved off the top in this column, scaled by min(0.4*crestAbove, 9).
         */
        double crestCut;
        double rawX, rawZ;    // coordonnees relatives au centre non deforme
        int centerX, centerZ; // centre du corps donnant le rayon a cette altitude
        double baseRadius, neckRadius, crestRadius;
        int crestAbove;
        boolean arch;
        double archYaw;
        double narrow;
        long salt;

        /**
         * Window from 80 below sea up to the crest; solid applies the same window and radius+3.2
         * test first, so any solid position is also enclosed.
         */
        boolean enclosed(int y, int sea) {
            if (!hit || y > sea + crestAbove || y < sea - 80) return false;
            return dist <= radius(y, sea) + 3.2;
        }

        boolean solid(int y, int sea) {
            if (!hit || y > sea + crestAbove || y < sea - 80) return false;
            double radius = radius(y, sea);
            if (dist > radius + 3.2) return false;
            if (arch && carved(y, sea)) return false;
            // Only above sea, the crest is lowered by crestCut per column, giving a ragged top
            // while the underwater part is kept.
            if (y > sea && y > sea + crestAbove - crestCut) return false;
            // Inner core is always rock: at least 1.3 blocks, 14% of the radius above sea+8 and
            // 20% lower, e.g. radius 10 at sea gives 2.0.
            double spine = Math.max(1.3, radius * (y > sea + 8 ? 0.14 : 0.2));
            if (dist <= spine) return true;
            // centerX+rawX is the column's world x, so probes with the same salt read the same
            // shell noise at a point.
            double shell = OceanRockNoise.fbm(salt,
                    (centerX + rawX) * 0.055, y * 0.07, (centerZ + rawZ) * 0.055);
            double surface = radius + shell * (y > sea ? 3.6 : 2.0);
            if (dist > surface) return false;
            double edge = dist / Math.max(1.0, surface);
            // Threshold falls from 0.52 at the core to 0.30 at the surface, then 0.10 less above
            // sea and 0.10 less within 8 of sea; the edge at sea+3 keeps rock only where shell <=
            // 0.10.
            double threshold = 0.52 - edge * 0.22;
            if (y > sea) threshold -= 0.10;
            if (Math.abs(y - sea) <= 8) threshold -= 0.10;
            return shell <= threshold;
        }

        private double radius(int y, int sea) {
            // Two sine waves along y, phased by salt bits, swell or pinch the radius by up to 21%.
            double bulge = 1.0 + 0.14 * Math.sin(y * 0.11 + (salt & 1023) * 0.013)
                    + 0.07 * Math.sin(y * 0.037 + (salt & 255) * 0.02);
            return OceanRockField.radiusAt(y, sea, sea + crestAbove,
                    baseRadius, neckRadius, crestRadius) * bulge * outline;
        }

        private boolean carved(int y, int sea) {
            // arche centree juste sous le niveau de l'eau, plus haute et plus
            // large pour les monolithes
            double halfHeight = formation.profile() == Profile.MONOLITHE ? 7.2 : 4.4;
            double halfWidth = formation.profile() == Profile.MONOLITHE ? 5.6 : 3.0;
            // Arch is an ellipse centered one block under sea level in the plane across the hole.
            double dy = y - (sea - 1);
            if (dy < -halfHeight || dy > halfHeight) return false;
            double cos = Math.cos(archYaw);
            double sin = Math.sin(archYaw);
            // coordonnees relatives au centre de la sonde, tournees dans l'axe du trou
            double u = rawX * cos - rawZ * sin;
            double v = rawX * sin + rawZ * cos;
            // Early exit for columns clearly beside the hole.
            if (Math.abs(u) > halfWidth + 2.5) return false;
            // ouverture qui s'elargit en s'eloignant de l'axe v=0
            double mouth = Mth.clamp(Math.abs(v) / Math.max(3.0, neckRadius * narrow), 0.0, 1.0);
            // The opening widens from 0.7 on the axis to 1.15 once |v| reaches max(3,
            // neckRadius*narrow).
            double widen = 0.7 + 0.45 * mouth;
            // bord irregulier, stable par paires de couches
            int notch = OceanRockMath.mix(salt, centerX + (int) rawX, centerZ + (int) rawZ, y >> 1);
            // Jitter in [-0.15, 0.15]; y>>1 makes two consecutive layers share it.
            double jagged = (((notch & 255) / 255.0) - 0.5) * 0.3;
            double a = u / (halfWidth * widen);
            double b = dy / halfHeight;
            // On a monolith at dy=0 and v=0, halfWidth*widen is 5.6*0.7=3.92, so columns with |u|
            // below about 3.92 are carved.
            return a * a + b * b < 1.0 + jagged;
        }
    }

    /**
     * Remplit les sondes du corps et du lobe eventuel d'une formation en
     * (x, z). Retourne le nombre de sondes remplies.
     */
    static int collect(Formation formation, int x, int z, Probe[] dst, int count) {
        // corps central
        count = offer(dst, count, formation,
                formation.x(), formation.z(), formation.baseRadius(),
                formation.neckRadius(), formation.crestRadius(), formation.crestAboveSea(),
                formation.salt(), formation.arch(), formation.archYaw(), formation.narrow(), x, z);
        // lobe secondaire, sans arche
        if (formation.lobeRadius() > 0.0 && count < dst.length) {
            // The lobe is a smaller body with its own salt, neck 0.72 of its radius, crest at
            // least 0.55, fixed narrow 0.78, yaw offset 0.8 rad and no arch; it is skipped when
            // dst is already full.
            count = offer(dst, count, formation,
                    formation.lobeX(), formation.lobeZ(), formation.lobeRadius(),
                    formation.lobeRadius() * 0.72, Math.max(0.55, formation.lobeRadius() * 0.18),
                    formation.lobeAboveSea(), formation.salt() ^ 0x51L,
                    false, formation.archYaw() + 0.8, 0.78, x, z);
        }
        return count;
    }

    /**
     * Returns count unchanged when dst is full or the column misses; otherwise it overwrites the
     * Probe already stored at dst[count], so the caller must fill the array with instances.
     */
    private static int offer(Probe[] dst, int count, Formation formation,
            int centerX, int centerZ, double baseRadius, double neckRadius,
            double crestRadius, int crestAbove, long salt,
            boolean arch, double archYaw, double narrow, int x, int z) {
        if (count >= dst.length) return count;
        double dx = x - centerX;
        double dz = z - centerZ;
        double broad = baseRadius * 1.45 + 3.0;
        // Cheap circle test before any noise is evaluated.
        if (dx * dx + dz * dz > broad * broad) return count;

        // empreinte suffisamment bruitee pour ne pas rester un disque
        double warp = baseRadius * 0.20;
        double wx = OceanRockNoise.fbm2(salt ^ 0x3L, x * 0.02, z * 0.02) * warp;
        double wz = OceanRockNoise.fbm2(salt ^ 0x5L, x * 0.02, z * 0.02) * warp;
        double cos = Math.cos(archYaw);
        double sin = Math.sin(archYaw);
        // Warped offsets are rotated by archYaw and rz is divided by narrow (floored at 0.35), so
        // narrow 0.5 halves the footprint along that axis.
        double rx = (dx + wx) * cos - (dz + wz) * sin;
        double rz = (dx + wx) * sin + (dz + wz) * cos;
        double dist = Math.hypot(rx, rz / Math.max(0.35, narrow));
        double outline = 1.0 + OceanRockNoise.fbm2(salt ^ 0x9L, x * 0.04, z * 0.04) * 0.36;
        // Final cutoff against the noisy outline, never tighter than baseRadius+2.5.
        if (dist > baseRadius * Math.max(1.0, outline) + 2.5) return count;

        Probe probe = dst[count];
        probe.hit = true;
        probe.formation = formation;
        probe.dist = dist;
        probe.outline = outline;
        double crestSpan = Math.min(crestAbove * 0.40, 9.0);
        probe.crestCut = (OceanRockNoise.fbm2(salt ^ 0xBL, x * 0.08, z * 0.08) * 0.5 + 0.5) * crestSpan;
        // Unwarped offsets are kept so shell noise and arch carving use true world positions.
        probe.rawX = dx;
        probe.rawZ = dz;
        probe.centerX = centerX;
        probe.centerZ = centerZ;
        probe.baseRadius = baseRadius;
        probe.neckRadius = neckRadius;
        probe.crestRadius = crestRadius;
        probe.crestAbove = crestAbove;
        probe.arch = arch;
        probe.archYaw = archYaw;
        probe.narrow = narrow;
        probe.salt = salt;
        return count + 1;
    }

    // --- Profil vertical d'une formation ---

    private static double radiusAt(int y, int sea, int crestY,
            double baseRadius, double neckRadius, double crestRadius) {
        // Below sea the radius eases with smoothstep from neck at sea level to base 30 blocks
        // down; 15 down gives t=0.5, halfway.
        if (y <= sea) {
            double t = Mth.clamp((sea - y) / 30.0, 0.0, 1.0);
            t = t * t * (3.0 - 2.0 * t);
            return Mth.lerp(t, neckRadius, baseRadius);
        }
        // Above sea it grows quadratically from neck to crest; max(1, ...) avoids dividing by zero
        // when the crest sits at sea level.
        double t = Mth.clamp((y - sea) / (double) Math.max(1, crestY - sea), 0.0, 1.0);
        t *= t;
        return Mth.lerp(t, neckRadius, crestRadius);
    }

    private static Formation formation(Profile profile, int x, int z, long salt, float pierceChance, boolean main) {
        // One grow draw in [0,1) sets both the base radius and narrow, so bigger rocks are also
        // less squeezed.
        double grow = OceanRockMath.unit(salt, 8, 0, 0);
        int crestAboveSea = switch (profile) {
            // Crest heights above sea: reef 2..7, pic 22..35, monolith 33..37.
            case RECIF -> 2 + OceanRockMath.mod(salt, 6, 6);
            case PIC -> 22 + OceanRockMath.mod(salt, 7, 14);
            case MONOLITHE -> 33 + OceanRockMath.mod(salt, 8, 5);
        };
        double baseRadius = switch (profile) {
            case RECIF -> (main ? 6.0 : 4.0) + grow * (main ? 4.0 : 2.5);
            case PIC -> 14.0 + grow * 6.0;
            case MONOLITHE -> 22.0 + grow * 8.0;
        };
        double neckRadius = baseRadius * switch (profile) {
            case RECIF -> 0.42;
            case PIC -> 0.58;
            case MONOLITHE -> 0.72;
        };
        // Crest radii are fixed block sizes, unlike neck, which is a fraction of the base.
        double crestRadius = switch (profile) {
            case RECIF -> 0.45;
            case PIC -> 1.15;
            case MONOLITHE -> 2.10;
        };
        // monolithes toujours perces, pics selon pierceChance
        boolean arch = profile == Profile.MONOLITHE
                || (profile == Profile.PIC && OceanRockMath.unit(salt, 15, 0, 0) < pierceChance);
        // Yaw only needs [0, pi): the footprint ellipse and the arch are symmetric under a half
        // turn.
        double archYaw = OceanRockMath.unit(salt, 16, 0, 0) * Math.PI;
        double narrow = switch (profile) {
            case RECIF -> 0.78 + grow * 0.14;
            case PIC -> 0.64 + grow * 0.14;
            case MONOLITHE -> 0.48 + grow * 0.14;
        };

        // pics et monolithes portent un lobe excentre
        int lobeX = 0;
        int lobeZ = 0;
        double lobeRadius = 0.0;
        int lobeAbove = 0;
        // The lobe sits 0.35 to 0.55 base radii from the center, has 0.46 of the base radius and
        // reaches 8..15 above sea.
        if (profile != Profile.RECIF) {
            double angle = OceanRockMath.unit(salt, 17, 0, 0) * Math.PI * 2;
            double offset = baseRadius * (0.35 + OceanRockMath.unit(salt, 18, 0, 0) * 0.20);
            lobeX = x + (int) Math.round(Math.cos(angle) * offset);
            lobeZ = z + (int) Math.round(Math.sin(angle) * offset);
            lobeRadius = baseRadius * 0.46;
            lobeAbove = 8 + OceanRockMath.mod(salt, 19, 8);
        }

        return new Formation(x, z, profile, crestAboveSea,
                baseRadius, neckRadius, crestRadius, arch, archYaw,
                lobeX, lobeZ, lobeRadius, lobeAbove, narrow, salt);
    }

    /**
     * Squared distance keeps the same order as distance, so nearest sorts without a square root.
     */
    private static double dist2(int ax, int az, int bx, int bz) {
        double dx = ax - bx;
        double dz = az - bz;
        return dx * dx + dz * dz;
    }
}
