/*
 * Carves blue holes into the 16×16 block area that starts at the feature origin, using holes that
 * BlueHoleField reports for the world seed and that corner. Each column is matched to its nearest
 * reachable hole by a rotated, squashed distance. That distance picks a band: inner core shaft,
 * noisy sloping wall, rubble lip over the shoulder, or an outer fringe where only plant growth is
 * cleared. Every write helper returns how many blocks it changed, and place sums them to report
 * success. A single mutable cursor is shared by all helpers, and each one resets it before
 * reading, except bubbles, which takes its z from the cursor.
 */
package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.fentetia.block.SargassumBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.Fluids;

public final class BlueHoleFeature extends Feature<BlueHoleConfiguration> {
    /**
     * Uses the cross-mod "c" namespace deep-ocean tag, so biomes tagged only that way still count
     * alongside the vanilla deep-ocean tag.
     */
    private static final TagKey<Biome> CONVENTIONAL_DEEP =
            TagKey.create(Registries.BIOME,
                    ResourceLocation.fromNamespaceAndPath("c", "is_deep_ocean"));
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState MAGMA = Blocks.MAGMA_BLOCK.defaultBlockState();
    private static final BlockState OBSIDIAN = Blocks.OBSIDIAN.defaultBlockState();
    private static final BlockState DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();
    private static final BlockState BLACKSTONE = Blocks.BLACKSTONE.defaultBlockState();
    /**
     * Downward-dragging bubble column, the kind magma produces, stacked above magma floor caps.
     */
    private static final BlockState BUBBLE_DOWN = Blocks.BUBBLE_COLUMN.defaultBlockState()
            .setValue(BubbleColumnBlock.DRAG_DOWN, true);
    private static final BlockState CALCITE = Blocks.CALCITE.defaultBlockState();
    private static final BlockState DIORITE = Blocks.DIORITE.defaultBlockState();
    private static final BlockState DRIPSTONE = Blocks.DRIPSTONE_BLOCK.defaultBlockState();
    private static final BlockState TUFF = Blocks.TUFF.defaultBlockState();
    private static final BlockState GRAVEL = Blocks.GRAVEL.defaultBlockState();
    private static final BlockState COBBLE = Blocks.COBBLESTONE.defaultBlockState();

    public BlueHoleFeature(Codec<BlueHoleConfiguration> codec) {
        super(codec);
    }

    /**
     * Returns true only if at least one block was changed, so a column range that was already
     * carved reports no placement.
     */
    @Override
    public boolean place(FeaturePlaceContext<BlueHoleConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        long seed = level.getLevel().getSeed();
        int minX = origin.getX();
        int minZ = origin.getZ();
        // An empty list means no hole reaches this area, so nothing is scanned.
        List<BlueHoleField.Hole> holes = BlueHoleField.overlapping(seed, minX, minZ);
        if (holes.isEmpty()) return false;

        int sea = level.getSeaLevel();

        // Floors and scans never go within five blocks of the build bottom.
        int lowest = level.getMinBuildHeight() + 5;
        int floorY = context.config().floorY();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int placed = 0;
        // The origin is used as the minimum corner of a 16×16 column grid.
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = minX + dx;
                int z = minZ + dz;

                BlueHoleField.Hole hole = null;
                double dist = Double.MAX_VALUE;
                double plan = 0.0;
                double shoulder = 0.0;
                // Skips holes beyond plan + shoulder + 6 from this column and keeps the closest
                // remaining one; on equal distance the earlier hole in the list wins.
                for (BlueHoleField.Hole candidate : holes) {
                    double candidateDist = elliptical(candidate, x, z);
                    double candidatePlan = planRadius(candidate, x, z);
                    double candidateShoulder = shoulderWidth(candidate, x, z);
                    if (candidateDist > candidatePlan + candidateShoulder + 6.0) continue;
                    if (hole == null || candidateDist < dist) {
                        hole = candidate;
                        dist = candidateDist;
                        plan = candidatePlan;
                        shoulder = candidateShoulder;
                    }
                }
                if (hole == null) continue;
                // Ocean holes are carved only in columns whose biome at sea level is tagged deep
                // ocean.
                if (hole.ocean() && !isDeepOcean(level, cursor, x, sea, z)) continue;

                // Starts at the first non-open block, then steps down through any growth, trunks
                // included, so top is real ground rather than a tree or coral.
                int top = surfaceSolid(level, cursor, x, z);
                while (top > lowest && isGrowth(level.getBlockState(cursor.set(x, top, z)), true)) top--;
                if (top <= lowest) continue;
                // Inside plan + shoulder all growth is removed, trunks included. In the next six
                // blocks only leafy and aquatic growth goes, and the column is not carved.
                if (dist <= plan + shoulder) {
                    placed += stripGrowth(level, cursor, x, z, sea, top, true);
                } else if (dist <= plan + shoulder + 6.0) {
                    placed += stripGrowth(level, cursor, x, z, sea, top, false);
                    continue;
                }
                // Only carve on land when the hole allows it; otherwise require enough water depth.
                if (!hole.punchLand() && (top >= sea - 2 || sea - top < 6)) continue;

                // The floor height comes from the mound noise and is kept between lowest and eight
                // blocks under the ground.
                int surface = moundTop(hole, x, z, floorY, lowest, top);
                // Example with plan 20 and shoulder 7: core up to 11, wall from 11 to 20, lip from
                // 20 to 27, strip-only fringe from 27 to 33.
                if (dist <= plan * 0.55) {
                    placed += carveCore(level, cursor, hole, x, z, sea, top, surface, lowest);
                } else if (dist <= plan) {
                    placed += carveWall(level, cursor, hole, x, z, sea, top, surface, plan, dist);
                } else {
                    placed += carveLip(level, cursor, hole, x, z, sea, top, surface, plan, shoulder, dist);
                }
            }
        }
        return placed > 0;
    }

    /**
     * The low 10 salt bits times 2π/1024 give the rotation, and the next 8 bits give a squash
     * factor in [0.64, 0.88]. Dividing the local z by it shortens the hole along that axis: with
     * factor 0.8, a point 8 blocks out on local z measures 10.
     */
    private static double elliptical(BlueHoleField.Hole hole, int x, int z) {
        double yaw = (hole.salt() & 0x3FFL) * 0.006135923151542565;
        double narrow = 0.64 + (((hole.salt() >>> 10) & 0xFFL) / 255.0) * 0.24;
        double dx = x - hole.x();
        double dz = z - hole.z();
        double cos = Math.cos(yaw);
        double sin = Math.sin(yaw);
        double lx = dx * cos + dz * sin;
        double lz = -dx * sin + dz * cos;
        return Math.hypot(lx, lz / narrow);
    }

    /**
     * Coarse noise swells or shrinks the radius, and fine "teeth" noise adds a few blocks of
     * jaggedness. The result is clamped, for example to [11.6, 23] for radius 20.
     */
    private static double planRadius(BlueHoleField.Hole hole, int x, int z) {
        double coarse = OceanRockNoise.fbm2(hole.salt(), x * 0.048, z * 0.048);
        double teeth = OceanRockNoise.fbm2(hole.salt() ^ 0x51L, x * 0.19, z * 0.19);
        double plan = hole.radius() * (0.90 + coarse * 0.24) + teeth * 3.1;
        return Mth.clamp(plan, hole.radius() * 0.58, hole.radius() + 3.0);
    }

    /**
     * Shoulder width is 7 plus four times the noise, clamped to 4..12 blocks.
     */
    private static double shoulderWidth(BlueHoleField.Hole hole, int x, int z) {
        double noise = OceanRockNoise.fbm2(hole.salt() ^ 0x17L, x * 0.07, z * 0.07);
        return Mth.clamp(7.0 + noise * 4.0, 4.0, 12.0);
    }

    /**
     * Gives the wall radius at height y. Two sines of y, offset per column, make the wall bulge
     * and pinch with depth.
     */
    private static double radiusAt(
            BlueHoleField.Hole hole,
            int x,
            int y,
            int z,
            double plan,
            double dist
    ) {
        double phase = x * 0.17 + z * 0.13;
        double wave = Math.sin(y * 0.075 + phase) * 0.18
                + Math.sin(y * 0.200 + phase * 1.7) * 0.10;
        double loose = plan * (1.0 + wave);
        // 3D erosion noise is sampled only when dist lies near the wavy radius. For plan 20 and
        // loose 22, that band is about 18.8 to 28; outside it, the unperturbed loose radius is
        // returned.
        if (dist <= loose - plan * 0.16 || dist >= loose + plan * 0.16 + 2.8) return loose;
        double eat = OceanRockNoise.fbm(hole.salt(), x * 0.055, y * 0.040, z * 0.055) * 0.16;
        // The eroded radius is capped at three blocks past the hole's nominal radius.
        return Math.min(plan * (1.0 + wave + eat), hole.radius() + 3.0);
    }

    /**
     * Adds rounded coarse (×7) and fine (×3) noise to the configured floor height, giving a lumpy
     * floor.
     */
    private static int moundTop(
            BlueHoleField.Hole hole,
            int x,
            int z,
            int floorY,
            int lowest,
            int top
    ) {
        double coarse = OceanRockNoise.fbm2(hole.salt() ^ 0xA5L, x * 0.075, z * 0.075);
        double fine = OceanRockNoise.fbm2(hole.salt() ^ 0xC3L, x * 0.21, z * 0.21);
        int mound = (int) Math.round(coarse * 7.0 + fine * 3.0);
        return Mth.clamp(floorY + mound, lowest, top - 8);
    }

    /**
     * Opens the whole column above the floor, lays up to five blocks of body rock under it, then a
     * cap block on top.
     */
    private static int carveCore(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            BlueHoleField.Hole hole,
            int x,
            int z,
            int sea,
            int top,
            int surface,
            int lowest
    ) {
        int root = Math.max(lowest, surface - 5);
        BlockState cap = floorCap(hole.salt(), x, z);
        BlockState above = level.getBlockState(cursor.set(x, Math.min(surface + 1, top), z));
        // A floor block at surface with water, air or bubbles above means the column is already
        // carved, so nothing is written.
        if (isFloor(level.getBlockState(cursor.set(x, surface, z)))
                && (isOpen(above) || above.is(Blocks.BUBBLE_COLUMN))) {
            return 0;
        }
        int placed = 0;
        // Each carved block becomes air at or above sea level and water below it.
        for (int y = top; y > surface; y--) placed += open(level, cursor, x, y, z, sea);
        for (int y = root; y < surface; y++) {
            placed += placeFloor(level, cursor, x, y, z, floorBody(hole.salt(), x, z));
        }
        placed += placeFloor(level, cursor, x, surface, z, cap);
        // placeFloor has just set the cursor to this column's z, which bubbles reads.
        if (cap == MAGMA) placed += bubbles(level, cursor, x, surface + 1, sea);
        return placed;
    }

    /**
     * Opens each height that lies inside the per-height radius and coats the next 2.6 blocks of
     * solid wall with crust. A floor goes under the lowest opened height.
     */
    private static int carveWall(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            BlueHoleField.Hole hole,
            int x,
            int z,
            int sea,
            int top,
            int surface,
            double plan,
            double dist
    ) {
        int placed = 0;
        int lowestOpen = Integer.MAX_VALUE;
        for (int y = top; y > surface; y--) {
            double radius = radiusAt(hole, x, y, z, plan, dist);
            if (dist <= radius) {
                placed += open(level, cursor, x, y, z, sea);
                // The loop runs downward, so the last assignment holds the lowest opened y, even
                // where open skipped a kept block.
                lowestOpen = y;
            } else if (dist <= radius + 2.6) {
                placed += dress(level, cursor, hole, x, y, z);
            }
        }
        // With no opened height, the column is only dressed and no floor is laid.
        if (lowestOpen == Integer.MAX_VALUE) return placed;
        int capY = lowestOpen - 1;
        // The cap sits just under the lowest opening but never below the mound surface.
        if (capY < surface) capY = surface;
        BlockState cap = floorCap(hole.salt(), x, z);
        // Body rock fills at most four blocks under the cap and stops four blocks under the
        // surface.
        int root = Math.max(surface - 4, capY - 4);
        for (int y = root; y < capY; y++) {
            placed += placeFloor(level, cursor, x, y, z, floorBody(hole.salt(), x, z));
        }
        placed += placeFloor(level, cursor, x, capY, z, cap);
        if (cap == MAGMA) placed += bubbles(level, cursor, x, capY + 1, sea);
        return placed;
    }

    /**
     * Builds the sloped rim between the wall and the shoulder edge, then may scatter a small
     * rubble pile on it.
     */
    private static int carveLip(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            BlueHoleField.Hole hole,
            int x,
            int z,
            int sea,
            int top,
            int surface,
            double plan,
            double shoulder,
            double dist
    ) {
        // u is how far across the shoulder this column lies, from 0 at the wall edge to 1 at the
        // shoulder edge.
        double u = Mth.clamp((dist - plan) / shoulder, 0.0, 1.0);
        // Smoothstep 3u² − 2u³ eases both ends of the slope: 0.25 becomes 0.15625 and 0.5 stays
        // 0.5.
        u = u * u * (3.0 - 2.0 * u);
        // The outer rim height drops 3 to 8 blocks below ground, chosen by a per-column hash.
        int outer = top - 3 - Math.floorMod(OceanRockMath.mix(hole.salt(), x, z, 19), 6);
        // Interpolates from the floor surface at the wall up to the rim at the shoulder edge.
        int lip = (int) Mth.lerp(u, surface, Math.min(top - 2, outer));
        lip += (int) Math.round(OceanRockNoise.fbm2(hole.salt() ^ 0x2DL, x * 0.15, z * 0.15) * 2.0);
        // After noise of about ±2 is added, the lip is clamped so it stays at or above the floor
        // and at least two blocks under the ground.
        lip = Mth.clamp(lip, surface, top - 2);

        int placed = 0;
        for (int y = top; y > lip; y--) placed += open(level, cursor, x, y, z, sea);

        BlockState rubble = rubble(hole.salt(), x, z);
        placed += placeFloor(level, cursor, x, lip, z, rubble);
        int roll = Math.floorMod(OceanRockMath.mix(hole.salt(), x, z, 23), 4);
        // A hash roll of 0 gives no pile, 1 or 2 gives one block, and 3 gives two blocks.
        int pile = roll == 0 ? 0 : roll == 3 ? 2 : 1;
        for (int step = 1; step <= pile; step++) {
            cursor.set(x, lip + step, z);
            BlockState state = level.getBlockState(cursor);
            // The pile stops at the first block that is not open water, air, plant or bubble
            // column.
            if (!isOpen(state) && !state.is(Blocks.BUBBLE_COLUMN)) break;
            // Uses z + step for the hash so stacked rubble blocks vary.
            level.setBlock(cursor, rubble(hole.salt(), x, z + step), Block.UPDATE_CLIENTS);
            placed++;
        }
        return placed;
    }

    /**
     * Returns 1 only when the block actually changes, so re-carving water or air counts nothing.
     * Kept blocks are left alone.
     */
    private static int open(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int x,
            int y,
            int z,
            int sea
    ) {
        cursor.set(x, y, z);
        BlockState state = level.getBlockState(cursor);
        if (keep(state)) return 0;
        BlockState target = y >= sea ? AIR : WATER;
        if (state == target) return 0;
        level.setBlock(cursor, target, Block.UPDATE_CLIENTS);
        return 1;
    }

    /**
     * Places the given floor block unless the spot holds a kept block or already has exactly that
     * state.
     */
    private static int placeFloor(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int x,
            int y,
            int z,
            BlockState block
    ) {
        cursor.set(x, y, z);
        BlockState state = level.getBlockState(cursor);
        if (keep(state) || state == block) return 0;
        level.setBlock(cursor, block, Block.UPDATE_CLIENTS);
        return 1;
    }

    /**
     * Recoats only solid, dry, non-log, non-leaf blocks, so water and plants beside the wall stay
     * as they are.
     */
    private static int dress(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            BlueHoleField.Hole hole,
            int x,
            int y,
            int z
    ) {
        cursor.set(x, y, z);
        BlockState state = level.getBlockState(cursor);
        BlockState crust = crust(hole.salt(), x, z);
        if (!isCrust(state) || state == crust) return 0;
        level.setBlock(cursor, crust, Block.UPDATE_CLIENTS);
        return 1;
    }

    /**
     * Precondition: the cursor's z must already be this column's z. The loop fills open blocks up
     * to just below sea level with drag-down bubbles and flips upward columns. Open plants, ice
     * and snow are replaced too. It stops at the first solid block.
     */
    private static int bubbles(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int x,
            int fromY,
            int sea
    ) {
        int placed = 0;
        int z = cursor.getZ();
        for (int y = fromY; y < sea; y++) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (state.is(Blocks.BUBBLE_COLUMN)) {
                if (!state.getValue(BubbleColumnBlock.DRAG_DOWN)) {
                    level.setBlock(cursor, BUBBLE_DOWN, Block.UPDATE_CLIENTS);
                    placed++;
                }
            } else if (isOpen(state)) {
                level.setBlock(cursor, BUBBLE_DOWN, Block.UPDATE_CLIENTS);
                placed++;
            } else {
                return placed;
            }
        }
        return placed;
    }

    /**
     * Positive noise gives magma patches. Elsewhere a per-column hash picks obsidian, blackstone,
     * deepslate or tuff.
     */
    private static BlockState floorCap(long salt, int x, int z) {
        double roll = OceanRockNoise.fbm2(salt ^ 0xE1L, x * 0.13, z * 0.13);
        if (roll > 0.0) return MAGMA;
        return switch (Math.floorMod(OceanRockMath.mix(salt, x, z, 29), 4)) {
            case 0 -> OBSIDIAN;
            case 1 -> BLACKSTONE;
            case 2 -> DEEPSLATE;
            default -> TUFF;
        };
    }

    /**
     * A per-column hash bit splits the body rock between deepslate and blackstone.
     */
    private static BlockState floorBody(long salt, int x, int z) {
        return Math.floorMod(OceanRockMath.mix(salt, x, z, 31), 2) == 0 ? DEEPSLATE : BLACKSTONE;
    }

    /**
     * Matches exactly the cap blocks floorCap can choose, so carveCore can recognise an
     * already-carved column.
     */
    private static boolean isFloor(BlockState state) {
        return state.is(Blocks.MAGMA_BLOCK)
                || state.is(Blocks.OBSIDIAN)
                || state.is(Blocks.DEEPSLATE)
                || state.is(Blocks.BLACKSTONE)
                || state.is(Blocks.TUFF);
    }

    /**
     * The hash uses halved coordinates, so each 2×2 patch of columns shares one crust block.
     */
    private static BlockState crust(long salt, int x, int z) {
        return switch (Math.floorMod(OceanRockMath.mix(salt, x >> 1, z >> 1, 13), 4)) {
            case 0 -> CALCITE;
            case 1 -> DIORITE;
            case 2 -> DRIPSTONE;
            default -> TUFF;
        };
    }

    /**
     * Picks one of six rubble blocks, with diorite for hash values 5 and above.
     */
    private static BlockState rubble(long salt, int x, int z) {
        return switch (Math.floorMod(OceanRockMath.mix(salt, x, z, 37), 6)) {
            case 0 -> CALCITE;
            case 1 -> DRIPSTONE;
            case 2 -> TUFF;
            case 3 -> GRAVEL;
            case 4 -> COBBLE;
            default -> DIORITE;
        };
    }

    /**
     * Starts at the worldgen surface heightmap clamped into the build range, then walks down
     * through open blocks. The walk stops after at most 128 steps, so the returned y may still be
     * open.
     */
    private static int surfaceSolid(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z) {
        int hinted = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        int min = level.getMinBuildHeight();
        int max = level.getMaxBuildHeight() - 1;
        if (hinted > max) hinted = max;
        if (hinted < min) hinted = min;

        cursor.set(x, hinted, z);
        int guard = 0;
        while (cursor.getY() > min && isOpen(level.getBlockState(cursor)) && guard++ < 128) {
            cursor.move(Direction.DOWN);
        }
        return cursor.getY();
    }

    /**
     * The biome is sampled at sea level in this column.
     */
    private static boolean isDeepOcean(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int sea, int z) {
        Holder<Biome> biome = level.getBiome(cursor.set(x, sea, z));
        return biome.is(BiomeTags.IS_DEEP_OCEAN) || biome.is(CONVENTIONAL_DEEP);
    }

    /**
     * Scans up to 48 blocks above the ground and replaces growth with air or water depending on
     * sea level. Four air blocks in a row, or any other block including water, end the scan.
     */
    private static int stripGrowth(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int x,
            int z,
            int sea,
            int ground,
            boolean trunk
    ) {
        int max = Math.min(level.getMaxBuildHeight() - 1, ground + 48);
        int placed = 0;
        int airRun = 0;
        for (int y = ground + 1; y <= max; y++) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (state.isAir()) {
                if (++airRun >= 4) return placed;
                continue;
            }
            airRun = 0;
            if (!isGrowth(state, trunk)) return placed;
            BlockState target = y >= sea ? AIR : WATER;
            if (state != target) {
                level.setBlock(cursor, target, Block.UPDATE_CLIENTS);
                placed++;
            }
        }
        return placed;
    }

    /**
     * Leaves, aquatic plants, coral and vines always count as growth. With trunk set, logs, ground
     * plants, bamboo, mangrove roots, hives, azalea and mushroom blocks count too.
     */
    private static boolean isGrowth(BlockState state, boolean trunk) {
        if (state.is(BlockTags.LEAVES)
                || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.SEA_PICKLE)
                || SargassumBlock.is(state)
                || state.is(Blocks.LILY_PAD)
                || state.is(BlockTags.CORALS)
                || state.is(BlockTags.WALL_CORALS)
                || state.is(Blocks.VINE)
                || state.is(Blocks.CAVE_VINES)
                || state.is(Blocks.CAVE_VINES_PLANT)
                || state.is(Blocks.TWISTING_VINES)
                || state.is(Blocks.TWISTING_VINES_PLANT)
                || state.is(Blocks.WEEPING_VINES)
                || state.is(Blocks.WEEPING_VINES_PLANT)) {
            return true;
        }
        if (!trunk) return false;
        return state.is(BlockTags.LOGS)
                || state.is(BlockTags.SAPLINGS)
                || state.is(BlockTags.FLOWERS)
                || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN)
                || state.is(Blocks.DEAD_BUSH)
                || state.is(Blocks.BAMBOO)
                || state.is(Blocks.BAMBOO_SAPLING)
                || state.is(Blocks.MANGROVE_ROOTS)
                || state.is(Blocks.MUDDY_MANGROVE_ROOTS)
                || state.is(Blocks.MANGROVE_PROPAGULE)
                || state.is(Blocks.BEE_NEST)
                || state.is(Blocks.BEEHIVE)
                || state.is(Blocks.COCOA)
                || state.is(Blocks.MOSS_CARPET)
                || state.is(Blocks.AZALEA)
                || state.is(Blocks.FLOWERING_AZALEA)
                || state.is(Blocks.MUSHROOM_STEM)
                || state.is(Blocks.RED_MUSHROOM_BLOCK)
                || state.is(Blocks.BROWN_MUSHROOM_BLOCK);
    }

    /**
     * Open means passable for the surface search and pile placement: air, water or waterlogged
     * blocks, bubble columns, ice, snow and the water plants.
     */
    private static boolean isOpen(BlockState state) {
        return state.isAir()
                || state.is(Blocks.WATER)
                || state.is(Blocks.BUBBLE_COLUMN)
                || state.getFluidState().is(Fluids.WATER)
                || state.is(Blocks.ICE)
                || state.is(Blocks.FROSTED_ICE)
                || state.is(Blocks.SNOW)
                || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || SargassumBlock.is(state);
    }

    /**
     * Bedrock, barriers and blocks in the features-cannot-replace tag are never overwritten by
     * open, placeFloor or dress.
     */
    private static boolean keep(BlockState state) {
        return state.is(Blocks.BEDROCK)
                || state.is(Blocks.BARRIER)
                || state.is(BlockTags.FEATURES_CANNOT_REPLACE);
    }

    /**
     * Only solid blocks without fluid qualify for crust; kept blocks, logs and leaves are
     * excluded.
     */
    private static boolean isCrust(BlockState state) {
        if (keep(state)
                || state.isAir()
                || !state.getFluidState().isEmpty()
                || state.is(BlockTags.LOGS)
                || state.is(BlockTags.LEAVES)) return false;
        return state.isSolid();
    }
}
