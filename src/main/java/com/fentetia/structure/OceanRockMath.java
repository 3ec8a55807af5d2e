package com.fentetia.structure;

/** Tirages deterministes pour la population de roches oceaniques. */
final class OceanRockMath {
    private OceanRockMath() {}

    static int mix(long seed, int x, int z, int salt) {
        long n = seed ^ (x * 0x9E3779B97F4A7C15L)
                ^ (z * 0xC2B2AE3D27D4EB4FL)
                ^ (salt * 0x165667B19E3779F1L);
        // Two rounds of xor-shift and multiply spread every input bit over the result. Only the
        // low 32 bits are returned.
        n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
        n = (n ^ (n >>> 27)) * 0x94D049BB133111EBL;
        n ^= n >>> 31;
        return (int) n;
    }

    static double unit(long seed, int x, int z, int salt) {
        // The low 24 bits are kept, so the result is in [0, 1) with steps of 2^-24 and never
        // reaches 1.
        return (mix(seed, x, z, salt) & 0xFFFFFF) / (double) (1 << 24);
    }

    /**
     * Distance from (x, z) to the nearest outer side of the square ring of cells at ring steps
     * around the cell (originX, originZ): nothing in a later ring lies nearer.
     */
    static int ringEdge(int x, int z, int originX, int originZ, int ring, int cell) {
        return Math.min(Math.min(x - (originX - ring) * cell, (originX + ring + 1) * cell - x),
                Math.min(z - (originZ - ring) * cell, (originZ + ring + 1) * cell - z));
    }

    static int mod(long seed, int salt, int bound) {
        // floorMod keeps the result in [0, bound) even when mix is negative. The bound must be
        // positive.
        return Math.floorMod(mix(seed, salt, 0, salt), bound);
    }
}
