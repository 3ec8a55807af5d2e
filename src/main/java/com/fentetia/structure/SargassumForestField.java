package com.fentetia.structure;

import net.minecraft.util.Mth;

/**
 * Où la forêt d'algues pousse, et à quelle hauteur culmine sa canopée.
 */
public final class SargassumForestField {

    /** Échelle des îlots d'algues, en blocs. */
    private static final double SPREAD = 14.0;
    /** Probabilité qu'une colonne retenue par les bruits soit colonisée. */
    private static final double TRIES = 0.40;
    /** Seuil du bruit de courant sous lequel la forêt s'arrête. */
    private static final double TRAIL = 0.46;

    private SargassumForestField() {
    }

    /**
     * Hauteur de la canopée : de un à dix-sept blocs sous le niveau de la mer,
     * selon un bruit lent et un léger décalage par colonne.
     */
    public static int canopyY(long seed, int x, int z, int sea) {
        // fbm2 output is remapped from [-1, 1] to sky in [0, 1]; higher noise gives a shallower
        // canopy.
        double sky = (OceanRockNoise.fbm2(seed ^ 0x5a6c0L, x * 0.065, z * 0.065) + 1.0) * 0.5;
        // drop runs from 0 to 12. With a jitter of -1 to 1 and the clamp to 0..16, the canopy ends
        // between sea - 1 and sea - 14 in practice.
        int drop = (int) Math.round((1.0 - sky) * 12.0);
        int jitter = Math.floorMod(OceanRockMath.mix(seed, x, z, 79), 3) - 1;
        return sea - 1 - Mth.clamp(drop + jitter, 0, 16);
    }

    /**
     * A column must pass three noises and a 40 % roll. Each stage uses its own seed mask, so the
     * stages do not correlate.
     */
    public static boolean allows(long seed, int x, int z) {
        double mask = OceanRockNoise.fbm2(seed ^ 0x51a6L, x * 0.008, z * 0.008);
        if (mask < -0.05) {
            return false;
        }
        double current = OceanRockNoise.ridged2(seed ^ 0x77c1L, x * 0.032, z * 0.032);
        if (current < TRAIL) {
            return false;
        }
        double vallon = OceanRockNoise.fbm2(seed ^ 0xc0a1L, x / SPREAD, z / SPREAD);
        if (vallon < 0.02) {
            return false;
        }
        // Salt 15 separates this roll from the other per-column draws.
        return OceanRockMath.unit(seed, x, z, 15) < TRIES;
    }
}
