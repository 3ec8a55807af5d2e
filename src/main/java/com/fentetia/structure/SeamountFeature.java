package com.fentetia.structure;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.Fluids;

/**
 * Monts sous-marins volcaniques : des cônes de roche volcanique posés sur le fond,
 * coiffés de magma au cratère, avec des colonnes à bulles au-dessus du magma.
 */
public final class SeamountFeature extends Feature<SeamountConfiguration> {
    private static final BlockState BASALT = Blocks.BASALT.defaultBlockState();
    private static final BlockState DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();
    private static final BlockState TUFF = Blocks.TUFF.defaultBlockState();
    private static final BlockState OBSIDIAN = Blocks.OBSIDIAN.defaultBlockState();
    private static final BlockState MAGMA = Blocks.MAGMA_BLOCK.defaultBlockState();
    private static final BlockState BUBBLE_DOWN = Blocks.BUBBLE_COLUMN.defaultBlockState()
            .setValue(BubbleColumnBlock.DRAG_DOWN, true);

    public SeamountFeature(Codec<SeamountConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<SeamountConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        long seed = level.getLevel().getSeed();
        SeamountConfiguration config = context.config();

        int minX = origin.getX();
        int minZ = origin.getZ();
        // Only mounts whose footprint may reach this block are returned, so an empty list lets the
        // block be skipped.
        List<SeamountField.Mount> mounts = SeamountField.overlapping(seed, minX, minZ, config.passThreshold());
        if (mounts.isEmpty()) {
            return false;
        }

        int sea = level.getSeaLevel();
        // Mounts never break the surface; this cap also bounds the stacking loop and the bubble
        // columns.
        int hardCap = sea - 2; // le sommet reste au moins deux blocs sous la mer
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int placed = 0;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = minX + dx;
                int z = minZ + dz;
                if (!OceanRockPeakFeature.isOceanColumn(level.getBiome(cursor.set(x, sea, z)))) {
                    continue;
                }

                // Le sommet à servir sur cette colonne appartient au plus haut des seamounts qui la recouvrent.
                SeamountField.Mount mount = null;
                SeamountField.Cut cut = null;
                for (SeamountField.Mount candidate : mounts) {
                    SeamountField.Cut column = SeamountField.cut(candidate, x, z, sea);
                    // On equal tops, the first candidate in list order keeps the column.
                    if (column != null && (cut == null || column.top() > cut.top())) {
                        mount = candidate;
                        cut = column;
                    }
                }
                if (mount == null || cut.top() > hardCap || BasaltRidgeField.covers(seed, x, z, sea)) {
                    continue; // aucun mont, sommet trop haut, ou crête de basalte déjà là
                }

                int floor = oceanFloorY(level, cursor, x, z, sea);
                // Skips shallow water and floors already at or above this column's summit, so a
                // mount never digs down.
                if (sea - floor < config.minWaterDepth() || floor >= cut.top()) {
                    continue; // eau trop peu profonde, ou fond déjà à hauteur du sommet
                }
                // The base must be a natural seabed block with water, bubbles or kelp directly
                // above. This excludes dry steps and ice-covered floors.
                if (!isSeabed(level.getBlockState(cursor.set(x, floor, z))) || !openWaterAbove(level, cursor, x, floor, z)) {
                    continue;
                }

                int top = Math.min(cut.top(), hardCap);
                // y < sea - 1 is redundant with top ≤ sea - 2 but keeps the loop below the surface
                // on its own.
                for (int y = floor; y <= top && y < sea - 1; y++) {
                    cursor.set(x, y, z);
                    BlockState current = level.getBlockState(cursor);
                    // Au pied, on ne remplace que le fond ; au-dessus, que l'eau et ce qu'elle porte.
                    if (y == floor ? !isSeabed(current) : !canReplace(current)) {
                        continue;
                    }
                    boolean cap = y == top;
                    // Only the cap of a magma column is magma; below it, rock uses the crater mix.
                    BlockState block = cap && cut.magma() ? MAGMA : rock(mount.salt(), x, y, z, cut.magma());
                    level.setBlock(cursor, block, Block.UPDATE_CLIENTS);
                    placed++;
                }

                // Bubbles start above the magma cap; a cap at hardCap leaves no room for them.
                if (cut.magma() && top < hardCap) {
                    placed += bubbles(level, cursor, x, z, top, sea);
                }
            }
        }
        return placed > 0;
    }

    /** Colonne à bulles descendante au-dessus du magma, jusqu'à la surface ou au premier obstacle. */
    private static int bubbles(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int magmaY, int sea) {
        int placed = 0;
        for (int y = magmaY + 1; y <= sea - 1; y++) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (!canReplace(state)) {
                break; // collée sous un plafond : le panache n'y passe plus
            }
            // Bubble columns that are already drag-down are left alone, so they do not count as
            // placed.
            if (state != BUBBLE_DOWN) {
                level.setBlock(cursor, BUBBLE_DOWN, Block.UPDATE_CLIENTS);
                placed++;
            }
        }
        return placed;
    }

    /**
     * Roche volcanique tirée au hasard pour chaque bloc ; le cratère penche vers l'obsidienne.
     */
    private static BlockState rock(long salt, int x, int y, int z, boolean crater) {
        // The salt and mix inputs depend on x, y and z, so a block's rock is reproducible. Crater
        // rolls use 8 outcomes (3/8 obsidian) and flanks use 12 (2/12 obsidian).
        int roll = Math.floorMod(OceanRockMath.mix(salt, x, y ^ (z << 4), crater ? 9 : 3), crater ? 8 : 12);
        return crater ? switch (roll) {
            case 0, 1, 2 -> OBSIDIAN;
            case 3, 4 -> BASALT;
            case 5 -> TUFF;
            default -> DEEPSLATE;
        } : switch (roll) {
            case 0, 1 -> OBSIDIAN;
            case 2, 3, 4 -> TUFF;
            case 5, 6, 7 -> BASALT;
            default -> DEEPSLATE;
        };
    }

    /** Descend depuis la carte de hauteur jusqu'au premier bloc que le mont ne recouvrirait pas. */
    private static int oceanFloorY(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int sea) {
        int hinted = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        int min = level.getMinBuildHeight();
        // The hint is capped at sea + 4 and the top build height, then the descent runs through
        // replaceable blocks for at most 64 steps.
        int max = Math.min(level.getMaxBuildHeight() - 1, sea + 4);
        if (hinted > max) hinted = max;
        if (hinted < min) hinted = min;
        cursor.set(x, hinted, z);
        int guard = 0;
        while (cursor.getY() > min && canReplace(level.getBlockState(cursor)) && guard++ < 64) {
            cursor.move(Direction.DOWN);
        }
        return cursor.getY();
    }

    /** Le socle ne s'élève que dans une eau OUVERTE : jamais sur une marche sèche, jamais sous la glace. */
    private static boolean openWaterAbove(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int floor, int z) {
        BlockState above = level.getBlockState(cursor.set(x, floor + 1, z));
        return above.getFluidState().is(Fluids.WATER) || above.is(Blocks.BUBBLE_COLUMN)
                || above.is(Blocks.KELP) || above.is(Blocks.KELP_PLANT);
    }

    /** Ce que le mont peut recouvrir : air, eau, glace et végétation marine. */
    private static boolean canReplace(BlockState state) {
        if (state.isAir() || state.is(Blocks.WATER) || state.is(Blocks.BUBBLE_COLUMN)) {
            return true;
        }
        if (state.getFluidState().is(Fluids.WATER)) { // blocs gorgés d'eau
            return true;
        }
        return state.is(Blocks.ICE) || state.is(Blocks.FROSTED_ICE)
                || state.is(Blocks.KELP) || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.SEA_PICKLE);
    }

    private static boolean isSeabed(BlockState state) {
        return state.is(BlockTags.SAND)
                || state.is(BlockTags.DIRT)
                || state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.CLAY)
                || state.is(Blocks.MUD)
                || state.is(Blocks.DEEPSLATE)
                || state.is(Blocks.TUFF)
                || state.is(Blocks.BASALT)
                || state.is(Blocks.SMOOTH_BASALT)
                || state.is(Blocks.OBSIDIAN)
                || state.is(Blocks.MAGMA_BLOCK)
                || state.is(Blocks.STONE)
                || state.is(Blocks.ANDESITE)
                || state.is(Blocks.DIORITE)
                || state.is(Blocks.GRANITE);
    }
}
