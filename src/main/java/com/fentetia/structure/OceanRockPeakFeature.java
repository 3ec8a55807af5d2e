/*
 * Builds ocean rock formations into one chunk, column by column. OceanRockField first says which
 * formations reach the chunk; for each column their probes are gathered into a reused array, and
 * blocks from an OceanRockKind are stacked from the seabed up to the highest probe crest. A column
 * is built only in an ocean biome, on a seabed block, with water or ice just above it and at least
 * minWaterDepth of water. In cold biomes a rock reaching sea level gets a snow layer.
 * isOceanColumn is shared with the trench teleport command.
 */
package com.fentetia.structure;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.Fluids;

/**
 * Stamps the voxels of every {@link OceanRockField} formation overlapping a
 * single 16x16 chunk.
 *
 * <p>A rock may only replace water, ice, snow or underwater plants above the
 * seabed, so blocks already placed by another formation are left alone.
 */
public final class OceanRockPeakFeature extends Feature<OceanRockPeakConfiguration> {

    /**
     * The cross-loader "c:is_ocean" tag, tested beside the vanilla tag so that biomes tagged only
     * by it still count as ocean.
     */
    private static final TagKey<Biome> CONVENTIONAL_OCEAN = TagKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("c", "is_ocean"));

    public OceanRockPeakFeature(Codec<OceanRockPeakConfiguration> codec) {
        super(codec);
    }

    /**
     * Treats the origin as the chunk's minimum corner, since the loops cover origin to origin+15
     * on x and z. Returns true only if at least one rock block was set; a snow layer alone does
     * not count.
     */
    @Override
    public boolean place(FeaturePlaceContext<OceanRockPeakConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        long worldSeed = level.getLevel().getSeed();
        OceanRockPeakConfiguration config = context.config();

        int chunkX = origin.getX();
        int chunkZ = origin.getZ();

        // An empty list ends the call before any block or biome is read.
        List<OceanRockField.Formation> formations = OceanRockField.overlapping(
                worldSeed, chunkX, chunkZ, config.passThreshold(), config.pierceChance());
        if (formations.isEmpty()) {
            return false;
        }

        int seaLevel = level.getSeaLevel();
        // One mutable cursor is shared by every helper call below, so each use resets it with set
        // before reading.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The probes are allocated once per call and refilled per column: collect gets the running
        // count and returns the new one, so probes[0..count) hold the current column's samples.
        OceanRockField.Probe[] probes = new OceanRockField.Probe[12];
        for (int i = 0; i < probes.length; i++) {
            probes[i] = new OceanRockField.Probe();
        }
        int placed = 0;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = chunkX + dx;
                int z = chunkZ + dz;

                int count = 0;
                for (OceanRockField.Formation formation : formations) {
                    count = OceanRockField.collect(formation, x, z, probes, count);
                }
                if (count == 0) {
                    continue;
                }
                // The biome is looked up only after some probe hits, at sea-level height.
                if (!isOcean(level, x, seaLevel, z)) {
                    continue;
                }

                // With sea level 63 and a floor at 58 the depth is 5, which fails the default
                // minimum of 6.
                int floorY = oceanFloorY(level, cursor, x, z, seaLevel);
                // Only stand where the water is already deep enough.
                if (seaLevel - floorY < config.minWaterDepth()) {
                    continue;
                }
                if (!isSeabed(level.getBlockState(cursor.set(x, floorY, z)))) {
                    continue;
                }
                if (!openWaterAbove(level, cursor, x, floorY, z)) {
                    continue;
                }

                // cold comes from a base temperature below 0.15 and warm from the biome key's path
                // containing "warm". pick also gets the column's CELL coordinates, so every column
                // in one cell asks with the same cell arguments.
                Holder<Biome> biome = level.getBiome(cursor.set(x, seaLevel, z));
                boolean cold = biome.value().getBaseTemperature() < 0.15F;
                boolean warm = biome.unwrapKey()
                        .map(key -> key.location().getPath().contains("warm"))
                        .orElse(false);
                OceanRockKind kind = OceanRockKind.pick(worldSeed,
                        Math.floorDiv(x, OceanRockField.CELL), Math.floorDiv(z, OceanRockField.CELL), warm, cold);

                // The column tops out at the highest crest among the probes.
                int crest = seaLevel;
                // crest starts at sea level, so the climb always reaches at least sea level;
                // crestAbove values of 5 and 9 at sea level 63 give a crest of 72.
                for (int i = 0; i < count; i++) {
                    crest = Math.max(crest, seaLevel + probes[i].crestAbove);
                }

                int top = floorY;
                // A gap at or below sea level is skipped and the climb goes on. Above sea level a
                // gap ends the column unless some probe reports it as enclosed; an enclosed gap
                // stays open and the climb continues.
                for (int y = floorY; y <= crest; y++) {
                    if (!columnSolid(probes, count, y, seaLevel)) {
                        if (y > seaLevel && !columnOpen(probes, count, y, seaLevel)) {
                            break;
                        }
                        continue;
                    }
                    cursor.set(x, y, z);
                    BlockState existing = level.getBlockState(cursor);
                    // The floor cell is overwritten only while it is still seabed, and higher
                    // cells only where canReplace allows, so other blocks are kept and the climb
                    // carries on past them.
                    if (y == floorY) {
                        if (!isSeabed(existing)) {
                            continue;
                        }
                    } else if (!canReplace(existing)) {
                        continue;
                    }
                    // UPDATE_CLIENTS sets the block without neighbour updates; top keeps the
                    // highest y placed, for the snow step.
                    level.setBlock(cursor, kind.block(x, y, z, worldSeed), Block.UPDATE_CLIENTS);
                    placed++;
                    top = y;
                }

                // Because top starts at floorY, snow is tried only when a rock block reached sea
                // level or higher, and it goes only into air.
                if (cold && top >= seaLevel) {
                    cursor.set(x, top + 1, z);
                    if (level.getBlockState(cursor).isAir()) {
                        level.setBlock(cursor, Blocks.SNOW.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        return placed > 0;
    }

    /**
     * A height is solid when any probe says so, so the column is the union of all overlapping
     * formations.
     */
    private static boolean columnSolid(OceanRockField.Probe[] probes, int count, int y, int seaLevel) {
        for (int i = 0; i < count; i++) {
            if (probes[i].solid(y, seaLevel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used by place only for non-solid cells above sea level, to decide whether the climb may
     * continue past them.
     */
    private static boolean columnOpen(OceanRockField.Probe[] probes, int count, int y, int seaLevel) {
        for (int i = 0; i < count; i++) {
            if (probes[i].enclosed(y, seaLevel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from the OCEAN_FLOOR_WG heightmap, capped at seaLevel+4 and the top build cell and
     * raised to the minimum build height. It then walks down through replaceable blocks for at
     * most 48 steps and returns the y where it stopped: the first non-replaceable block, minY, or
     * the cell reached when the step limit runs out.
     */
    private static int oceanFloorY(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
            int x, int z, int seaLevel) {
        int hint = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        int minY = level.getMinBuildHeight();
        int maxY = Math.min(level.getMaxBuildHeight() - 1, seaLevel + 4);
        if (hint > maxY) {
            hint = maxY;
        }
        if (hint < minY) {
            hint = minY;
        }

        cursor.set(x, hint, z);
        int guard = 0;
        while (cursor.getY() > minY && canReplace(level.getBlockState(cursor)) && guard++ < 48) {
            cursor.move(Direction.DOWN);
        }
        return cursor.getY();
    }

    /**
     * The fluid-state test accepts source, flowing and waterlogged water; ice and frosted ice also
     * pass so that frozen oceans qualify.
     */
    private static boolean openWaterAbove(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
            int x, int floorY, int z) {
        BlockState above = level.getBlockState(cursor.set(x, floorY + 1, z));
        return above.getFluidState().is(Fluids.WATER)
                || above.is(Blocks.ICE) || above.is(Blocks.FROSTED_ICE);
    }

    /**
     * The same two-tag test as isOceanColumn, with the position built from the coordinates.
     */
    private static boolean isOcean(WorldGenLevel level, int x, int y, int z) {
        Holder<Biome> biome = level.getBiome(new BlockPos(x, y, z));
        return biome.is(BiomeTags.IS_OCEAN) || biome.is(CONVENTIONAL_OCEAN);
    }

    /** Whether the biome counts as ocean, by the vanilla or the conventional tag. */
    static boolean isOceanColumn(Holder<Biome> biome) {
        return biome.is(BiomeTags.IS_OCEAN) || biome.is(CONVENTIONAL_OCEAN);
    }

    /**
     * Blocks a rock may replace on its way up: air, water, ice, snow and
     * underwater plants. Anything else is left untouched.
     */
    private static boolean canReplace(BlockState state) {
        // Air, the water block and bubble columns pass first. Any state that carries water fluid
        // passes next, so a waterlogged block of any kind is replaced as well.
        if (state.isAir() || state.is(Blocks.WATER) || state.is(Blocks.BUBBLE_COLUMN)) {
            return true;
        }
        if (state.getFluidState().is(Fluids.WATER)) {
            return true;
        }
        return state.is(Blocks.ICE) || state.is(Blocks.FROSTED_ICE)
                || state.is(Blocks.SNOW)
                || state.is(Blocks.KELP) || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.SEA_PICKLE);
    }

    /** Materials that read as an ocean floor, the only surface a rock grows from. */
    private static boolean isSeabed(BlockState state) {
        return state.is(BlockTags.SAND) || state.is(BlockTags.DIRT)
                || state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.TERRACOTTA)
                || state.is(Blocks.GRAVEL) || state.is(Blocks.CLAY) || state.is(Blocks.MUD)
                || state.is(Blocks.SANDSTONE) || state.is(Blocks.SMOOTH_SANDSTONE)
                || state.is(Blocks.DEEPSLATE) || state.is(Blocks.TUFF)
                || state.is(Blocks.CALCITE) || state.is(Blocks.BASALT)
                || state.is(Blocks.SMOOTH_BASALT) || state.is(Blocks.GRANITE)
                || state.is(Blocks.ANDESITE) || state.is(Blocks.DIORITE)
                || state.is(Blocks.STONE);
    }
}
