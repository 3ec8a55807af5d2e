package com.fentetia.block;

import com.fentetia.ModRegistry;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Tête de sargasse : pousse vers le haut dans l'eau comme le varech, et garde sa variante.
 */
public class SargassumBlock extends GrowingPlantHeadBlock {
    public static final MapCodec<SargassumBlock> CODEC = simpleCodec(SargassumBlock::new);

    /** Variante de couleur, partagée par la tête et la tige. */
    public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 0, 3);

    /**
     * The head hitbox spans the full width but only 9 of 16 pixels in height, so the tip sits low
     * in its cell.
     */
    private static final VoxelShape SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 9.0, 16.0);

    public SargassumBlock(Properties properties) {
        // The head grows upward. true schedules fluid ticks, since the block always holds water.
        // 0.14 is the chance that a random tick grows the head.
        super(properties, Direction.UP, SHAPE, true, 0.14);
    }

    /** Vrai pour la tête comme pour la tige. */
    public static boolean is(BlockState state) {
        // Use this to test for any part of the plant. A check for one class alone misses half of
        // it.
        return state.getBlock() instanceof SargassumBlock || state.getBlock() instanceof SargassumPlantBlock;
    }

    @Override
    protected MapCodec<SargassumBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent adds AGE. VARIANT must also be added here, or setValue(VARIANT, ...) fails.
        super.createBlockStateDefinition(builder);
        builder.add(VARIANT);
    }

    /** La tige laissée sous la nouvelle tête garde la variante de l'ancienne tête. */
    @Override
    protected BlockState updateBodyAfterConvertedFromHead(BlockState head, BlockState body) {
        // Without this the stem falls back to variant 0, and the colour changes under every new
        // head.
        return body.setValue(VARIANT, head.getValue(VARIANT));
    }

    @Override
    protected int getBlocksToGrowWhenBonemealed(RandomSource random) {
        // Each use of bone meal adds exactly one block.
        return 1;
    }

    /** Ne pousse que dans l'eau source. */
    @Override
    protected boolean canGrowInto(BlockState state) {
        // Air or any other block stops growth, so the plant ends below the water surface.
        return state.is(Blocks.WATER);
    }

    @Override
    protected Block getBodyBlock() {
        return ModRegistry.SARGASSUM_PLANT.get();
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Every state reports water, so the cell counts as water for fluid checks whatever its age
        // or variant.
        return Fluids.WATER.defaultFluidState();
    }
}
