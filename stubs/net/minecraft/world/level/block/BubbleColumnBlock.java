// Stand-in for Minecraft 1.21.1's BubbleColumnBlock: a column of water whose drag goes up or down.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Renders as MODEL by inheritance here, unlike the game's bubble column, which is INVISIBLE and
 * moves entities.
 */
public class BubbleColumnBlock extends Block {
    public static final MapCodec<BubbleColumnBlock> CODEC = simpleCodec(BubbleColumnBlock::new);
    public static final BooleanProperty DRAG_DOWN = BooleanProperty.create("drag");

    public BubbleColumnBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<BubbleColumnBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DRAG_DOWN);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.defaultFluidState();
    }
}
