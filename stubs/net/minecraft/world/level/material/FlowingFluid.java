// Stand-in for Minecraft 1.21.1's FlowingFluid: a fluid with a source and a flowing form.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();

    /** NeoForge: whether two source neighbours turn this place into a new source. */
    public boolean canConvertToSource(FluidState state, Level level, BlockPos pos) {
        return getFluidType().canConvertToSource(state, level, pos);
    }
}
