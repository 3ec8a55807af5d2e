// Stand-in for Minecraft 1.21.1's GrowingPlantBodyBlock: the stem behind the head.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * No bonemeal here, and it never turns back into a head.
 */
public abstract class GrowingPlantBodyBlock extends GrowingPlantBlock {
    protected GrowingPlantBodyBlock(Properties properties, Direction growthDirection, VoxelShape shape, boolean scheduleFluidTicks) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
    }

    @Override
    protected abstract MapCodec<? extends GrowingPlantBodyBlock> codec();
}
