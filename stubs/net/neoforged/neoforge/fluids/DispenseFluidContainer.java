// Stand-in for NeoForge 21.1's DispenseFluidContainer: the dispenser behaviour of fluid buckets.
// The stand-in has no dispenser to run it; it is registered, not run.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.dispenser.DispenseItemBehavior;

public class DispenseFluidContainer implements DispenseItemBehavior {
    private static final DispenseFluidContainer INSTANCE = new DispenseFluidContainer();

    private DispenseFluidContainer() {
    }

    public static DispenseFluidContainer getInstance() {
        return INSTANCE;
    }
}
