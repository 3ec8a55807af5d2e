/*
 * Tests the sargassum head's growth under random ticks in a deep ocean level. The head helper
 * builds a state with a given variant and age. randomTicks applies up to 500 random ticks and
 * stops as soon as the position no longer holds the head, that is, once it has grown and left a
 * stem behind.
 */
package com.fentetia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fentetia.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import standin.Loader;

/** Job 6: the sargassum head grows up into water like kelp and its stem keeps the variant. */
class SargassumTest {
    /**
     * Upper bound so a head that never grows cannot loop forever. With a growth chance of 0.14 per
     * tick, about 7 ticks are expected, and 500 misses in a row have a chance of 0.86^500.
     */
    private static final int TRIES = 500;

    @BeforeAll
    static void load() {
        Loader.load(Dist.CLIENT);
    }

    private static BlockState head(int variant, int age) {
        return ModRegistry.SARGASSUM.get().defaultBlockState()
                .setValue(SargassumBlock.VARIANT, variant).setValue(GrowingPlantHeadBlock.AGE, age);
    }

    private static void randomTicks(ServerLevel level, BlockPos pos) {
        // Stops once the head has grown, since the position then holds a stem and further ticks
        // would act on a different block.
        for (int i = 0; i < TRIES && level.getBlockState(pos).is(ModRegistry.SARGASSUM.get()); i++) {
            level.getBlockState(pos).randomTick(level, pos, level.random);
        }
    }

    @Test
    void headGrowsIntoWaterKeepingItsVariant() {
        ServerLevel level = Loader.overworld(4L, Loader.deepOcean());
        BlockPos pos = new BlockPos(0, 40, 0);
        // Age 3 is below the maximum, so this head may still grow.
        level.setBlock(pos, head(2, 3), 2);
        randomTicks(level, pos);

        BlockState grown = level.getBlockState(pos.above());
        // assertSame works because block states are shared instances: the new head must have
        // variant 2 and age 4, one above its parent's.
        assertSame(head(2, 4), grown);
        BlockState stem = level.getBlockState(pos);
        assertSame(ModRegistry.SARGASSUM_PLANT.get(), stem.getBlock());
        assertEquals(2, stem.getValue(SargassumBlock.VARIANT));
        assertTrue(SargassumBlock.is(grown) && SargassumBlock.is(stem));
    }

    @Test
    void headStopsAtTheSurfaceAndAtItsMaximumAge() {
        ServerLevel level = Loader.overworld(4L, Loader.deepOcean());
        // The surface head sits at y 62, and the block above it must stay air, so the head has
        // nothing to grow into.
        BlockPos surface = new BlockPos(0, 62, 0);
        BlockPos old = new BlockPos(4, 40, 0);
        level.setBlock(surface, head(1, 0), 2);
        // At MAX_AGE the head stops growing even with a water source above it.
        level.setBlock(old, head(1, GrowingPlantHeadBlock.MAX_AGE), 2);
        randomTicks(level, surface);
        randomTicks(level, old);
        assertSame(head(1, 0), level.getBlockState(surface));
        assertTrue(level.getBlockState(surface.above()).isAir());
        assertSame(head(1, GrowingPlantHeadBlock.MAX_AGE), level.getBlockState(old));
        // The block above the old head is still a water source, showing the head did not grow into
        // it.
        assertTrue(level.getBlockState(old.above()).getFluidState().isSource());
    }
}
