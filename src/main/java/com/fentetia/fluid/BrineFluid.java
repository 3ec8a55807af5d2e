package com.fentetia.fluid;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/**
 * Les deux formes de la saumure, source et coulante, bâties sur celles de NeoForge à partir des
 * propriétés que BrineFluids leur passe.
 */
public final class BrineFluid {

    /**
     * Only the two nested forms live here, and the class is never instantiated.
     */
    private BrineFluid() {}

    /**
     * Source and flowing take the same Properties, so they share one fluid type, block and bucket.
     */
    public static class Source extends BaseFlowingFluid.Source {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static class Flowing extends BaseFlowingFluid.Flowing {
        public Flowing(Properties properties) {
            super(properties);
        }
    }
}
