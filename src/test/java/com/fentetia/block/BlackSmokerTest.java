/*
 * Tests the black smoker vent in a deep ocean level. The vent helper searches along x in steps of
 * 7 for a position whose eruption schedule, as given by BlackSmokerBlockEntity.erupting, has the
 * wanted state on every tick from 1 to 60. Each test therefore knows in advance whether the vent
 * is active. The server tests place mobs around the vent and check lift and damage. The client
 * test checks that every particle spawned is ink or bubble and sits in water.
 */
package com.fentetia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.LongStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fentetia.ModRegistry;
import com.fentetia.client.particle.SmokerBubbleParticle;
import com.fentetia.client.particle.SmokerInkParticle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import standin.Loader;

/** Job 5: the black smoker lifts and scalds on the server while it erupts, and smokes on the client. */
class BlackSmokerTest {
    /**
     * Ticks over which the vent's eruption state must stay fixed; also the length of the quiet and
     * particle runs.
     */
    private static final int TICKS = 60;

    @BeforeAll
    static void load() {
        Loader.load(Dist.CLIENT);
    }

    /** A vent on the sea floor that erupts (or not) through the first ticks of a level. */
    private static BlockPos vent(boolean erupting) {
        // No upper bound: the loop ends only when a matching position is found.
        for (int x = 0; ; x += 7) {
            // One block above the ocean floor, on the z = 0 line.
            BlockPos pos = new BlockPos(x, Loader.OCEAN_FLOOR_Y + 1, 0);
            if (LongStream.rangeClosed(1, TICKS).allMatch(t -> BlackSmokerBlockEntity.erupting(t, pos) == erupting)) {
                return pos;
            }
        }
    }

    private static Mob mob(Level level, double x, double y, double z) {
        // Empty anonymous Mob; its starting health of 20 is the baseline the assertions compare
        // against.
        Mob mob = new Mob(level) { };
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void eruptingSmokerLiftsAndScaldsWhatSwimsAboveIt() {
        ServerLevel level = Loader.overworld(2L, Loader.deepOcean());
        BlockPos pos = vent(true);
        level.setBlock(pos, ModRegistry.BLACK_SMOKER.get().defaultBlockState(), 2);
        // inside is one block east of the vent's centre and outside two blocks east, both at y 45.
        // dry is directly above the vent at y 63. Only inside is expected to be both in the plume
        // and in water.
        Mob inside = mob(level, pos.getX() + 1.5, 45, pos.getZ() + 0.5);
        Mob outside = mob(level, pos.getX() + 2.5, 45, pos.getZ() + 0.5);
        Mob dry = mob(level, pos.getX() + 0.5, 63, pos.getZ() + 0.5);

        level.tick();
        // One tick of the plume gives a mob at rest an upward speed of 0.2.
        assertEquals(0.2, inside.getDeltaMovement().y, 1e-9);
        for (int tick = 1; tick < 20; tick++) {
            level.tick();
        }
        // Twenty ticks bring the upward speed to exactly 3.6 and cost 2 health, with the plume's
        // damage type as the last source. These exact values tie the test to the block entity's
        // lift and damage numbers, so changing either means updating them here.
        assertEquals(3.6, inside.getDeltaMovement().y, 1e-9);
        assertEquals(18.0F, inside.getHealth());
        assertTrue(inside.getLastDamageSource().is(BlackSmokerBlock.DAMAGE));
        for (LivingEntity spared : new LivingEntity[] {outside, dry}) {
            // Exact zero and full health: neither the mob east of the plume nor the one at y 63
            // may be pushed or hurt.
            assertEquals(0.0, spared.getDeltaMovement().y);
            assertEquals(20.0F, spared.getHealth());
        }
    }

    @Test
    void quietSmokerDoesNothing() {
        ServerLevel level = Loader.overworld(2L, Loader.deepOcean());
        BlockPos pos = vent(false);
        // Flag 2 sends the change to clients without updating neighbouring blocks.
        level.setBlock(pos, ModRegistry.BLACK_SMOKER.get().defaultBlockState(), 2);
        // Placed in the vent's column, where an erupting plume would reach it.
        Mob mob = mob(level, pos.getX() + 0.5, 45, pos.getZ() + 0.5);
        for (int tick = 0; tick < TICKS; tick++) {
            level.tick();
        }
        assertEquals(0.0, mob.getDeltaMovement().y);
        assertEquals(20.0F, mob.getHealth());
    }

    @Test
    void eruptingSmokerSpawnsItsParticlesInWaterOnTheClient() {
        ClientLevel level = Loader.clientLevel(3L, Loader.deepOcean());
        BlockPos pos = vent(true);
        level.setBlock(pos, ModRegistry.BLACK_SMOKER.get().defaultBlockState(), 2);
        // Dry land on one side of the plume: no particle may appear there.
        for (int y = pos.getY() + 1; y < 63; y++) {
            for (int z = -1; z <= 1; z++) {
                // Clears a strip three blocks wide beside the plume, from just above the vent up
                // to y 62, so particles spawned there would land outside water.
                level.setBlock(new BlockPos(pos.getX() + 1, y, z), Blocks.AIR.defaultBlockState(), 2);
            }
        }
        // Drops anything spawned before the loop, so only the vent's particles are counted.
        Loader.PARTICLES.particles().clear();
        int seen = 0;
        for (int tick = 0; tick < TICKS; tick++) {
            level.tick();
            for (Particle particle : Loader.PARTICLES.particles()) {
                assertTrue(particle instanceof SmokerInkParticle || particle instanceof SmokerBubbleParticle);
                // The list is cleared every tick and the particles are never ticked here, so this
                // checks where each one is spawned.
                assertTrue(level.getFluidState(BlockPos.containing(particle.getPos().x, particle.getPos().y, particle.getPos().z)).is(FluidTags.WATER));
                seen++;
            }
            Loader.PARTICLES.particles().clear();
        }
        // Guards against a vent that spawns nothing, which would let the loop pass with no checks.
        assertTrue(seen > 0);
    }
}
