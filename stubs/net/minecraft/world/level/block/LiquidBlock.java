// Stand-in for Minecraft 1.21.1's LiquidBlock: the block of a flowing fluid, holding its source.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    public final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    @Override
    protected MapCodec<? extends LiquidBlock> codec() {
        return MapCodec.unit(() -> this);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Always the source here; the game maps its LEVEL property to flowing states.
        return fluid.getSource().defaultFluidState();
    }
}
