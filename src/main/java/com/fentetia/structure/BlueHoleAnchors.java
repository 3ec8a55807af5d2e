package com.fentetia.structure;

import java.util.List;

/**
 * Point d'accès aux trous bleus posés, fourni par une source branchée via {@link #bind}.
 */
public final class BlueHoleAnchors {

    /** Un trou posé. */
    public record Site(int x, int z, int radius, boolean punchLand) {
    }

    /** Fournit les trous autour d'un point. */
    @FunctionalInterface
    public interface Source {
        List<Site> around(int blockX, int blockZ, int reach);

        /**
         * The default accepts every position. A source only overrides it to forbid some.
         */
        default boolean allowsOcean(int x, int z, int radius) {
            return true;
        }
    }

    /**
     * The field is volatile so that a bind() from one thread is seen by world-generation threads.
     * Before any bind, no holes are returned.
     */
    private static volatile Source source = (x, z, reach) -> List.of();

    private BlueHoleAnchors() {
    }

    public static void bind(Source newSource) {
        // Passing null restores the empty source rather than leaving the field null.
        source = newSource == null ? (x, z, reach) -> List.of() : newSource;
    }

    public static List<Site> around(int blockX, int blockZ, int reach) {
        return source.around(blockX, blockZ, reach);
    }

    public static boolean allowsOcean(int x, int z, int radius) {
        return source.allowsOcean(x, z, radius);
    }

    /** Un trou se trouve-t-il à moins de {@code reach} blocs de ce point ? */
    public static boolean lagoonWithin(int blockX, int blockZ, int reach) {
        for (Site site : around(blockX, blockZ, reach)) {
            double dx = site.x() - blockX;
            double dz = site.z() - blockZ;
            // The value is widened to double before squaring, so a large reach does not overflow
            // int.
            if (dx * dx + dz * dz <= (double) reach * reach) {
                return true;
            }
        }
        return false;
    }
}
