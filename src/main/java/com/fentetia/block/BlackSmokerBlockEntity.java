package com.fentetia.block;

import com.fentetia.ModRegistry;

import it.unimi.dsi.fastutil.ints.Int2LongMap;
import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;

import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Black smoker vent. On a position-derived schedule it emits ink and bubble
 * particles on the client and lifts and scalds living entities in the water
 * column above it on the server.
 */
public class BlackSmokerBlockEntity extends BlockEntity {
    /**
     * Lift per tick and the cap on upward speed. At 0.20 per tick the cap of 3.60 is reached after
     * 18 ticks from rest.
     */
    private static final double SOUL_SAND_LIFT = 0.10;
    private static final double SOUL_SAND_CAP = 1.80;
    private static final double LIFT = 0.20;
    private static final double LIFT_CAP = 3.60;

    private static final float BOIL_DAMAGE = 2.0f;
    /**
     * Damage lands once per 20 ticks for each entity in the plume.
     */
    private static final int BOIL_PERIOD = 20;

    /**
     * Cached plume height and the tick it was measured. MIN_VALUE means not measured yet.
     */
    private int plumeTop = Integer.MIN_VALUE;
    private long plumeTick = Long.MIN_VALUE;

    // Last tick each entity was lifted, so overlapping plumes lift it only once per tick.
    private static final Int2LongOpenHashMap CLAIMED
            = new Int2LongOpenHashMap();

    public BlackSmokerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModRegistry.BLACK_SMOKER_BE.get(), pos, blockState);
    }

    /**
     * Runs on both sides. The client draws particles, and only the server moves and hurts
     * entities.
     */
    public static void tick(
            Level level,
            BlockPos pos,
            BlockState state,
            BlackSmokerBlockEntity blockEntity
    ) {
        // Check the cheap schedule before scanning the plume.
        if (!erupting(level.getGameTime(), pos)) return;
        int top = blockEntity.plumeTop(level, pos);
        // No water above the vent means no plume, so nothing happens.
        if (top <= pos.getY()) return;

        if (level.isClientSide) {
            blockEntity.smoke(level, pos, top);
        } else {
            blockEntity.boil(level, pos, top);
        }

    }

    private void smoke(Level level, BlockPos pos, int top) {
        RandomSource random = level.random;
        // About 15% of erupting ticks spawn one particle.
        if (random.nextFloat() > 0.15f) return;

        // The mouth is wide and does not aim: ink in clouds instead of one pillar.
        double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 2.2;
        double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 2.2;
        // Spawns in a band from 1.2 above the vent. With top 5 above the vent the span is 3.6, so
        // y ranges over 1.2 to 4.8. The span is never under 0.4.
        double span = Math.max(0.4, top - pos.getY() - 1.4);
        double y = pos.getY() + 1.2 + random.nextDouble() * span;

        BlockPos at = BlockPos.containing(x, y, z);
        BlockState there = level.getBlockState(at);
        // Particles appear only inside water, not in air or other fluids.
        if (there.isAir() || !there.getFluidState().is(FluidTags.WATER)) return;

        if (random.nextInt(5) == 0) {
            level.addParticle(ModRegistry.SMOKER_BUBBLE.get(), x, y, z, 0.0, 0.02, 0.0);
        } else {
            // Ink cloud: slow, random drift so the mass roils.
            level.addParticle(
                    ModRegistry.SMOKER_INK.get(),
                    x,
                    y,
                    z,
                    (random.nextDouble() - 0.5) * 0.008,
                    0.004 + random.nextDouble() * 0.010,
                    (random.nextDouble() - 0.5) * 0.008
            );
        }

    }

    private void boil(Level level, BlockPos pos, int top) {
        long time = level.getGameTime();
        // A 3x3 column from one block above the vent up to the plume top inclusive.
        AABB column = new AABB(
                pos.getX() - 1.0, pos.getY() + 1.0, pos.getZ() - 1.0,
                pos.getX() + 2.0, top + 1.0, pos.getZ() + 2.0);
        for (LivingEntity entity
                : level.getEntitiesOfClass(LivingEntity.class, column)) {
            if (!entity.isAlive() || !entity.isInWater() || !inColumn(pos, entity)) continue;
            // One lift per entity per tick, even where plumes overlap.
            if (!claim(entity, time)) continue;
            Vec3 motion = entity.getDeltaMovement();
            // Upward speed climbs by LIFT each tick but never past LIFT_CAP, and sideways motion
            // is kept.
            entity.setDeltaMovement(motion.x, Math.min(LIFT_CAP, motion.y + LIFT), motion.z);
            // Resetting fall distance stops a big fall hit when the lift ends.
            entity.resetFallDistance();
            // Makes the server send the new motion to the client.
            entity.hurtMarked = true;

            // Damage ticks are staggered by entity id.
            if (Math.floorMod(time + entity.getId(), BOIL_PERIOD) == 0L) {
                entity.hurt(level.damageSources().source(BlackSmokerBlock.DAMAGE), BOIL_DAMAGE);
            }

        }

    }

    /**
     * The entity's block must be within one block of the vent on both X and Z.
     */
    private static boolean inColumn(BlockPos pos, LivingEntity entity) {
        BlockPos at = entity.blockPosition();
        return Math.abs(at.getX() - pos.getX()) <= 1 && Math.abs(at.getZ() - pos.getZ()) <= 1;
    }

    /**
     * The scan result is reused for 40 ticks before the column is rescanned.
     */
    private int plumeTop(Level level, BlockPos pos) {
        long now = level.getGameTime();
        if (plumeTop != Integer.MIN_VALUE && now - plumeTick < 40L) return plumeTop;

        // The scan stops below sea level and at most 48 blocks up. For a vent at y 10 with sea
        // level 63, the limit is 58.
        int limit = Math.min(level.getSeaLevel() - 1, pos.getY() + 48);
        int top = pos.getY();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = pos.getY() + 1; y <= limit; y++) {
            BlockState state
                    = level.getBlockState(cursor.set(pos.getX(), y, pos.getZ()));
            // Source water and vanilla bubble columns are the plume.
            if (!state.getFluidState().is(Fluids.WATER)
                    && !state.is(Blocks.BUBBLE_COLUMN)) break;
            top = y;
        }

        plumeTop = top;
        plumeTick = now;
        return top;
    }

    /**
     * Returns false if this entity was already lifted this tick. The map is static, so it is
     * shared by every smoker.
     */
    private static boolean claim(LivingEntity entity, long time) {
        int id = entity.getId();
        if (CLAIMED.containsKey(id) && CLAIMED.get(id) == time) return false;
        CLAIMED.put(id, time);
        // Every 32 ticks, once the map holds more than 32 entries, drop entries
        // not touched in the last 4 ticks.
        if ((time & 31L) == 0L && CLAIMED.size() > 32) {
            for (Iterator<Int2LongMap.Entry>
                            it = CLAIMED.int2LongEntrySet().iterator();
                    it.hasNext(); ) {
                if (time - it.next().getLongValue() > 4L) it.remove();
            }
        }
        return true;
    }

    /**
     * Whether the smoker at {@code pos} is erupting at {@code time}. The schedule is a
     * pure function of position and time, so client and server agree without a packet:
     * time is cut into 100-tick beats offset per position, and some beats start an
     * eruption lasting between 2 and 18 beats.
     */
    static boolean erupting(long time, BlockPos pos) {
        // Offset in [0, 79] ticks, so neighbouring vents do not change beats together.
        long phase = Math.floorMod(mix(pos, 0L, 7), 80L);
        long beat = Math.floorDiv(time + phase, 100L);
        // Looks back 18 beats because no eruption lasts longer. A start found 3 beats ago with
        // length 5 means the vent is still erupting.
        for (int ago = 0; ago < 18; ago++) {
            long start = beat - ago;
            // About one beat in 40 starts an eruption.
            if (Math.floorMod(mix(pos, start, 1), 40) != 0) continue;
            // Length is 2 to 18 beats, that is 200 to 1800 ticks.
            int length = 2 + Math.floorMod(mix(pos, start, 2), 17);
            if (ago < length) return true;
        }
        return false;
    }

    /**
     * Hashes position, beat and salt into a long. Different salts give separate values for the
     * same beat.
     */
    private static long mix(BlockPos pos, long beat, int salt) {
        long n = pos.asLong() ^ (beat * 0x9E3779B97F4A7C15L) ^ (salt * 0xC2B2AE3D27D4EB4FL);
        n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
        n = (n ^ (n >>> 27)) * 0x94D049BB133111EBL;
        return n ^ (n >>> 31);
    }
}
