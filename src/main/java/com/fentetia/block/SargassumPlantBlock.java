/*
 * Stem block of the sargassum, the body that GrowingPlantBodyBlock keeps below the growing head.
 * Every state reports still water as its fluid. It carries the head's VARIANT property, which
 * SargassumBlock.updateBodyAfterConvertedFromHead copies onto it when the head grows past it.
 */
package com.fentetia.block;

import com.fentetia.ModRegistry;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Tige de sargasse, sous la tête ; tient l'eau et ne reçoit aucun tick aléatoire.
 */
public class SargassumPlantBlock extends GrowingPlantBodyBlock {
    public static final MapCodec<SargassumPlantBlock> CODEC = simpleCodec(SargassumPlantBlock::new);

    private static final VoxelShape SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public SargassumPlantBlock(Properties properties) {
        // Direction.UP makes the stem extend upward toward its head, and true asks the base class
        // to schedule fluid ticks on updates.
        super(properties, Direction.UP, SHAPE, true);
    }

    @Override
    protected MapCodec<SargassumPlantBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Adds the head's VARIANT property so the stem can hold the same colour value, 0 to 3,
        // copied from the head.
        builder.add(SargassumBlock.VARIANT);
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        // The head this stem turns back into or grows through; the cast fails at runtime if the
        // SARGASSUM entry is not a GrowingPlantHeadBlock.
        return (GrowingPlantHeadBlock) ModRegistry.SARGASSUM.get();
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Every stem state reports still water, so the block counts as filled with a water source
        // wherever it stands.
        return Fluids.WATER.defaultFluidState();
    }
}
