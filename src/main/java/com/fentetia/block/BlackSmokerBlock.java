package com.fentetia.block;

import com.fentetia.ModMain;
import com.fentetia.ModRegistry;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Vent block of the black smoker. Its block entity drives the plume on both sides.
 */
public class BlackSmokerBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its Properties alone, so the constructor must take
     * nothing else.
     */
    public static final MapCodec<BlackSmokerBlock> CODEC = simpleCodec(BlackSmokerBlock::new);

    /**
     * Damage type of the scalding plume, fentetia:black_smoker.
     */
    public static final ResourceKey<DamageType> DAMAGE =
            ResourceKey.create(Registries.DAMAGE_TYPE, ModMain.id("black_smoker"));

    public BlackSmokerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<BlackSmokerBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every placed vent gets its own BlackSmokerBlockEntity. Without it getTicker has nothing
        // to drive.
        return new BlackSmokerBlockEntity(pos, state);
    }

    /**
     * A BaseEntityBlock renders nothing unless it asks for its model.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * The same ticker on both sides: the client draws particles, the server moves and hurts.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper gives null when the type is not BLACK_SMOKER_BE, so no other block
        // entity type is ticked through this block.
        return createTickerHelper(type, ModRegistry.BLACK_SMOKER_BE.get(), BlackSmokerBlockEntity::tick);
    }
}
