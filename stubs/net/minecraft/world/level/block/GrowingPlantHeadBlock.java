// Stand-in for Minecraft 1.21.1's GrowingPlantHeadBlock: the growing tip. A random tick may grow a
// new head into the block ahead; the block it leaves becomes the body, as the game's neighbour
// update does.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class GrowingPlantHeadBlock extends GrowingPlantBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 25);
    public static final int MAX_AGE = 25;
    private final double growPerTickProbability;

    protected GrowingPlantHeadBlock(Properties properties, Direction growthDirection, VoxelShape shape,
            boolean scheduleFluidTicks, double growPerTickProbability) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
        this.growPerTickProbability = growPerTickProbability;
    }

    @Override
    protected abstract MapCodec<? extends GrowingPlantHeadBlock> codec();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(AGE) >= MAX_AGE || random.nextDouble() >= growPerTickProbability) {
            return;
        }
        BlockPos ahead = pos.relative(growthDirection);
        if (canGrowInto(level.getBlockState(ahead))) {
            level.setBlockAndUpdate(ahead, getGrowIntoState(state, level.random));
            level.setBlockAndUpdate(pos, updateBodyAfterConvertedFromHead(state, getBodyBlock().defaultBlockState()));
        }
    }

    protected BlockState getGrowIntoState(BlockState state, RandomSource random) {
        return state.cycle(AGE);
    }

    protected BlockState updateBodyAfterConvertedFromHead(BlockState head, BlockState body) {
        return body;
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        return this;
    }

    /**
     * Nothing here calls this; in the game, bonemeal grows that many blocks ahead, each one age
     * higher.
     */
    protected abstract int getBlocksToGrowWhenBonemealed(RandomSource random);

    protected abstract boolean canGrowInto(BlockState state);

    protected abstract Block getBodyBlock();
}
