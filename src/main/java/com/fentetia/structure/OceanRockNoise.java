package com.fentetia.structure;

import net.minecraft.util.Mth;

/**
 * Value noise: a lattice of hashed values, blended with a cubic smoothstep so
 * that every location — and therefore every chunk seam — reads the identical
 * field.
 *
 * <p>Everything here is a pure function of its arguments so that any worker
 * thread can evaluate it without touching the level.
 */
final class OceanRockNoise {

    private OceanRockNoise() {}

    /**
     * Two-octave fractal sample in roughly {@code [-1, 1]}: the second octave
     * runs at about double frequency with half the weight.
     */
    static double fbm(long seed, double x, double y, double z) {
        // The coarse octave has weight 1 and the fine one 0.5, so dividing by 1.5 keeps the sum
        // inside [-1, 1] when each octave is.
        double coarse = noise(seed, x, y, z);
        // Offsetting the seed decorrelates the second octave; the 2.05 factor keeps its lattice
        // from lining up with the coarse one on whole cells.
        double fine = noise(seed + 0x9E3779B97L, x * 2.05, y * 2.05, z * 2.05);
        return (coarse + fine * 0.5) / 1.5;
    }

    /** Two-octave fractal heightfield relief in roughly {@code [-1, 1]}. */
    static double fbm2(long seed, double x, double z) {
        double coarse = noise2(seed, x, z);
        double fine = noise2(seed + 0x9E3779B97L, x * 2.05, z * 2.05);
        return (coarse + fine * 0.5) / 1.5;
    }

    /**
     * Reuses the 3-D corner hash with y fixed at 0, so the 2-D field equals a slice of the same
     * lattice.
     */
    private static double noise2(long seed, double x, double z) {
        int x0 = Mth.floor(x);
        int z0 = Mth.floor(z);
        // Smoothstep of the cell fraction makes the value continuous across cell edges, so
        // neighbouring chunks agree at their seam.
        double fx = fade(x - x0);
        double fz = fade(z - z0);
        double left = lerp(fx, corner(seed, x0, 0, z0), corner(seed, x0 + 1, 0, z0));
        double right = lerp(fx, corner(seed, x0, 0, z0 + 1), corner(seed, x0 + 1, 0, z0 + 1));
        return lerp(fz, left, right);
    }

    /**
     * Trilinear blend of the eight cell corners, each weight passed through fade.
     */
    private static double noise(long seed, double x, double y, double z) {
        int x0 = Mth.floor(x);
        int y0 = Mth.floor(y);
        int z0 = Mth.floor(z);

        double fx = fade(x - x0);
        double fy = fade(y - y0);
        double fz = fade(z - z0);

        double c00 = lerp(fx, corner(seed, x0, y0, z0), corner(seed, x0 + 1, y0, z0));
        double c10 = lerp(fx, corner(seed, x0, y0 + 1, z0), corner(seed, x0 + 1, y0 + 1, z0));
        double c01 = lerp(fx, corner(seed, x0, y0, z0 + 1), corner(seed, x0 + 1, y0, z0 + 1));
        double c11 = lerp(fx, corner(seed, x0, y0 + 1, z0 + 1), corner(seed, x0 + 1, y0 + 1, z0 + 1));
        return lerp(fz, lerp(fy, c00, c10), lerp(fy, c01, c11));
    }

    /** SplitMix64 finalisation of the lattice point, mapped to {@code [-1, 1]}. */
    private static double corner(long seed, int x, int y, int z) {
        long h = seed;
        // Long multiplication wraps on overflow, which is intended here: only the mixed bits
        // matter.
        h ^= x * 0x9E3779B97F4A7C15L;
        h ^= y * 0xC2B2AE3D27D4EB4FL;
        h ^= z * 0x165667B19E3779F9L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= h >>> 31;
        // Keeps the low 24 bits and divides by 2^24, giving [0, 1), then maps that to [-1, 1).
        // Example: h & 0xFFFFFF = 0x800000 gives 0.5, then 0.0.
        return ((h & 0xFFFFFFL) / (double) 0x1000000) * 2.0 - 1.0;
    }

    /**
     * Gradient (Perlin) noise on a 2-D plane: each lattice corner owns one of
     * eight gradient directions rather than a random value, and the four corner
     * contributions are blended with a quintic fade.
     */
    static double perlin2(long seed, double x, double z) {
        int x0 = Mth.floor(x);
        int z0 = Mth.floor(z);
        // fx and fz stay in [0, 1) and also serve as the offsets from the lower corner for the
        // gradient dot products.
        double fx = x - x0;
        double fz = z - z0;

        double u = quintic(fx);
        double v = quintic(fz);

        double n00 = grad(seed, x0, z0, fx, fz);
        // Offsets are taken from each corner's own position, hence the minus one on the far side.
        double n10 = grad(seed, x0 + 1, z0, fx - 1, fz);
        double n01 = grad(seed, x0, z0 + 1, fx, fz - 1);
        double n11 = grad(seed, x0 + 1, z0 + 1, fx - 1, fz - 1);

        return lerp(v, lerp(u, n00, n10), lerp(u, n01, n11));
    }

    /**
     * Two-octave Perlin sample whose across axis is scaled differently on each
     * side of zero: stretched out where {@code across} is positive, compressed
     * where it is negative, with the second octave compressed further still.
     */
    static double perlinAsymmetric(long seed, double along, double across) {
        // Positive across values are multiplied by 0.55 (features stretched), negative ones by 1.7
        // (compressed).
        double side = across >= 0 ? 0.55 : 1.7;
        double coarse = perlin2(seed, along, across * side);
        double detail = across >= 0 ? 1.15 : 2.6;
        // The fine octave multiplies the across scale again: 0.55 x 1.15 on the positive side, 1.7
        // x 2.6 on the negative side.
        double fine = perlin2(seed + 0x9E3779B97L, along * 2.05, across * side * detail);
        // Weights 1 and 0.45 sum to 1.45, so the result stays within the range of one octave.
        return (coarse + fine * 0.45) / 1.45;
    }

    /**
     * Ridged multifractal: {@code (1 - |perlin|)^2} per octave, so it peaks at
     * the zero crossings of the noise, normalised into {@code [0, 1]}.
     */
    static double ridged2(long seed, double x, double z) {
        double frequency = 1.0;
        double amplitude = 1.0;
        double weight = 1.0;
        double sum = 0;
        double norm = 0;
        for (int i = 0; i < 4; i++) {
            double n = Math.abs(perlin2(seed + i * 0x9E3779B97L, x * frequency, z * frequency));
            // Perlin output can slightly exceed 1; capping keeps (1 - n) non-negative before
            // squaring.
            if (n > 1.0) {
                n = 1.0;
            }
            n = (1.0 - n) * (1.0 - n);
            n *= weight;
            // Re-weight the next octave by this one.
            weight = n * 2.0;
            if (weight > 1.0) {
                weight = 1.0;
            } else if (weight < 0.0) {
                weight = 0.0;
            }
            sum += n * amplitude;
            norm += amplitude;
            frequency *= 2.2;
            amplitude *= 0.5;
        }
        // norm sums the amplitudes 1 + 0.5 + 0.25 + 0.125 = 1.875; the division plus clamp keeps
        // the result in [0, 1].
        return norm <= 0 ? 0.0 : Mth.clamp(sum / norm, 0.0, 1.0);
    }

    /** Classic eight-direction gradient selected by a hashed lattice corner. */
    private static double grad(long seed, int x, int z, double dx, double dz) {
        long h = seed;
        h ^= x * 0x9E3779B97F4A7C15L;
        h ^= z * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27;
        // The low three bits choose one of eight gradients; the edge-aligned ones (cases 4 to 7)
        // have a smaller magnitude than the diagonals.
        switch ((int) (h & 7)) {
            case 0:  return dx + dz;
            case 1:  return -dx + dz;
            case 2:  return dx - dz;
            case 3:  return -dx - dz;
            case 4:  return dx;
            case 5:  return -dx;
            case 6:  return dz;
            default: return -dz;
        }
    }

    /** Perlin's quintic fade: zero first and second derivative at the cells. */
    private static double quintic(double t) {
        return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    private static double fade(double t) {
        // Cubic smoothstep: 0 at t=0, 1 at t=1, with zero slope at both ends.
        return t * t * (3.0 - 2.0 * t);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }
}
