/*
 * Tests the brine fluid. Its source, flowing form, fluid type, block and bucket must all point at
 * one another, and it must not form new sources as water does. On the server, brine must take 2
 * health from players and mobs standing in it within 40 ticks. Spectators, a bare LivingEntity, a
 * mob beside the pool and a mob on a client level must stay unharmed.
 */
package com.fentetia.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fentetia.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import standin.Loader;

/** Jobs 3 and 4: the brine fluid's ties, and brine hurting players and mobs on the server. */
class BrineTest {
    @BeforeAll
    static void load() {
        Loader.load(Dist.CLIENT);
    }

    @Test
    void brineFluidIsTiedToItsBlockAndBucket() {
        // The brine block's default state is a source of BrineFluids.SOURCE; the following checks
        // go from fluid to type, bucket and block and back.
        FluidState source = ModRegistry.BRINE.get().defaultBlockState().getFluidState();
        assertSame(BrineFluids.SOURCE.get(), source.getType());
        assertTrue(source.isSource());
        assertSame(BrineFluids.TYPE.get(), source.getFluidType());
        assertSame(BrineFluids.TYPE.get(), BrineFluids.FLOWING.get().getFluidType());
        assertSame(BrineFluids.SOURCE.get(), BrineFluids.FLOWING.get().getSource());
        assertSame(ModRegistry.BRINE_BUCKET.get(), source.getType().getBucket());
        assertSame(ModRegistry.BRINE.get(), source.createLegacyBlock().getBlock());
        // The bucket's content must be the source, not the flowing form.
        assertSame(BrineFluids.SOURCE.get(), ModRegistry.BRINE_BUCKET.get().content);
        // Unlike water, two brine sources never make a third.
        ServerLevel level = Loader.overworld(1L, Loader.deepOcean());
        // Same level and position for both calls, so the differing result comes from the fluid
        // alone.
        assertFalse(BrineFluids.FLOWING.get().canConvertToSource(source, level, BlockPos.ZERO));
        assertTrue(Fluids.FLOWING_WATER.canConvertToSource(Fluids.WATER.defaultFluidState(), level, BlockPos.ZERO));
    }

    @Test
    void brineHurtsPlayersAndMobsOnceASecond() {
        ServerLevel level = Loader.overworld(1L, Loader.deepOcean());
        for (int x = 0; x < 4; x++) {
            // Four brine blocks at y 40 for x 0 to 3, one under each of the first four subjects;
            // the fifth, at x 4.5, stands just outside them.
            level.setBlock(new BlockPos(x, 40, 0), ModRegistry.BRINE.get().defaultBlockState(), 2);
        }
        // Loader.join places the player, then setPos moves it into the brine at x 0.
        ServerPlayer player = Loader.join(level, 0.5, 0.5);
        player.setPos(0.5, 40, 0.5);
        LivingEntity mob = spawn(level, new Mob(level) { }, 1.5);
        ServerPlayer spectator = Loader.join(level, 2.5, 0.5);
        spectator.setPos(2.5, 40, 0.5);
        // A spectator standing in brine must take no damage.
        spectator.setGameMode(GameType.SPECTATOR);
        // A plain LivingEntity, neither player nor mob, standing in the brine at x 3, must be
        // spared.
        LivingEntity other = spawn(level, new LivingEntity(level) { }, 3.5);
        LivingEntity beside = spawn(level, new Mob(level) { }, 4.5);

        // 40 ticks is two seconds at 20 ticks a second; the exact 18 fixes the total harm dealt
        // over that span.
        for (int tick = 0; tick < 40; tick++) {
            level.tick();
        }
        assertEquals(18.0F, player.getHealth());
        assertTrue(player.getLastDamageSource().is(BrineFluids.DAMAGE));
        assertEquals(18.0F, mob.getHealth());
        assertEquals(20.0F, spectator.getHealth());
        assertEquals(20.0F, other.getHealth());
        assertEquals(20.0F, beside.getHealth());
    }

    @Test
    void brineHurtsNothingOnTheClient() {
        Level level = Loader.clientLevel(1L, Loader.deepOcean());
        // Same setup on a client level: the brine block is there, but the mob must keep all its
        // health.
        level.setBlock(new BlockPos(0, 40, 0), ModRegistry.BRINE.get().defaultBlockState(), 2);
        LivingEntity mob = spawn(level, new Mob(level) { }, 0.5);
        for (int tick = 0; tick < 40; tick++) {
            level.tick();
        }
        assertEquals(20.0F, mob.getHealth());
    }

    private static LivingEntity spawn(Level level, LivingEntity entity, double x) {
        // Every subject stands at y 40 and z 0.5, the centre of the block row, and differs only in
        // x.
        entity.setPos(x, 40, 0.5);
        level.addFreshEntity(entity);
        return entity;
    }
}
