package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.fentetia.ModRegistry;
import com.fentetia.block.SargassumBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.Fluids;

/**
 * La dorsale elle-même : une crête de basalte et de tuf qui court au fond de
 * l'océan, surmontée par endroits d'un fumeur noir.
 *
 * <p>La roche s'arrête toujours deux blocs sous la surface de la mer.
 *
 * <p>Chaque colonne est résolue contre toutes les chaînes qui touchent le
 * chunk et garde la crête la plus élevée.
 */
public final class BasaltRidgeFeature extends Feature<BasaltRidgeConfiguration> {
    private static final BlockState BASALT = Blocks.BASALT.defaultBlockState();
    private static final BlockState TUFF = Blocks.TUFF.defaultBlockState();
    private static final BlockState MAGMA = Blocks.MAGMA_BLOCK.defaultBlockState();
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();

    public BasaltRidgeFeature(Codec<BasaltRidgeConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<BasaltRidgeConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        long seed = level.getLevel().getSeed();
        BasaltRidgeConfiguration config = ctx.config();

        int minX = origin.getX();
        int minZ = origin.getZ();

        // Les chaînes qui pourraient toucher cette emprise de chunk ; on teste
        // chaque colonne contre chacune d'elles.
        List<BasaltRidgeField.Chain> chains =
            BasaltRidgeField.overlapping(seed, minX, minZ, config.passThreshold());
        // Without a candidate chain the feature places nothing and reports failure.
        if (chains.isEmpty()) return false;

        int seaLevel = level.getSeaLevel();
        BlockState smoker = ModRegistry.BLACK_SMOKER.get().defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int placed = 0;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = minX + dx;
                int z = minZ + dz;
                // Seules les colonnes en biome océanique reçoivent la dorsale.
                if (!OceanRockPeakFeature.isOceanColumn(level.getBiome(pos.set(x, seaLevel, z)))) continue;

                // On garde la chaîne dont la crête monte le plus haut dans
                // cette colonne.
                BasaltRidgeField.Column crest = null;
                for (BasaltRidgeField.Chain chain : chains) {
                    BasaltRidgeField.Column c = BasaltRidgeField.column(chain, x, z, seaLevel);
                    if (c == null) continue;
                    // Strictement plus haut : à égalité on garde la première.
                    if (crest == null || c.top() > crest.top()) crest = c;
                }
                if (crest == null) continue;

                // La crête doit rester au moins deux blocs sous la surface.
                if (crest.top() >= seaLevel - 1) continue;

                int floor = oceanFloorY(level, pos, x, z, seaLevel);

                // Il faut assez d'eau au-dessus du fond.
                if (seaLevel - floor < config.minWaterDepth()) continue;

                // Le sommet doit être au-dessus du fond, et le fond un vrai sol marin.
                if (floor >= crest.top()) continue;
                if (!isSeabed(level.getBlockState(pos.set(x, floor, z)))) continue;

                // Au-dessus du fond : de l'eau ou des algues.
                BlockState above = level.getBlockState(pos.set(x, floor + 1, z));
                if (!above.getFluidState().is(Fluids.WATER)
                        && !above.is(Blocks.KELP) && !above.is(Blocks.KELP_PLANT)
                        && !SargassumBlock.is(above)) continue;

                // On pose la roche du fond jusqu'au sommet, toujours sous l'eau.
                int topY = Math.min(crest.top(), seaLevel - 2);
                for (int y = floor; y <= topY && y < seaLevel - 1; y++) {
                    pos.set(x, y, z);
                    BlockState occupant = level.getBlockState(pos);
                    // The floor block is replaced only if it is seabed; blocks above only if
                    // replaceable, so solid terrain is kept. Flag 2 sends the change to clients
                    // without neighbour updates.
                    if (y == floor ? isSeabed(occupant) : canReplace(occupant)) {
                        // Passing topY, not crest.top(), keeps the rock depth consistent with what
                        // is actually placed.
                        level.setBlock(pos, rockAt(x, y, z, topY, crest.crest()), Block.UPDATE_CLIENTS);
                        placed++;
                    }
                }

                // Le fumeur, s'il est posé, se place juste au-dessus du sommet ;
                // le nettoyage commence alors au-dessus de lui.
                int topped = topY + 1;
                if (crest.smoker()) {
                    int vented = placeVent(level, pos, x, z, topY, seaLevel, smoker);
                    placed += vented;
                    if (vented > 0) topped++;
                }

                // Purger la flore au-dessus de la dorsale.
                sterilize(level, pos, x, z, topped, seaLevel);
            }
        }

        // True only if at least one block was set.
        return placed > 0;
    }

    /**
     * Pose le {@code black_smoker} juste au-dessus du sommet de roche, s'il
     * reste sous l'eau et que la place est libre. Renvoie le nombre de blocs
     * posés.
     */
    private static int placeVent(WorldGenLevel level, BlockPos.MutableBlockPos pos,
                                  int x, int z, int topY, int seaLevel, BlockState smoker) {
        int above = topY + 1;
        // The smoker stays at least two blocks below sea level, like the rock.
        if (above > seaLevel - 2) return 0;
        pos.set(x, above, z);
        // Only free water or flora gives way; any other block cancels the smoker.
        if (!canReplace(level.getBlockState(pos))) return 0;
        level.setBlock(pos, smoker, Block.UPDATE_CLIENTS);
        return 1;
    }

    // Choix déterministe de la roche selon la profondeur sous le sommet ;
    // pas de magma au sommet d'une crête.
    private static BlockState rockAt(int x, int y, int z, int topY, boolean crest) {
        int depth = topY - y;
        // Depends only on the position and the depth, so regeneration picks the same rock.
        double n = OceanRockMath.unit(y * 10_368_889L, x, z, depth + 11);
        if (depth == 0) {
            // Magma can appear at the top only on a column that is not flagged crest.
            if (!crest && n < 0.10D) return MAGMA;
            if (n < 0.34D) return TUFF;
            return BASALT;
        }
        // Magma is never placed one block below the top, only at depth 2 or more.
        if (depth >= 2 && n < 0.07D) return MAGMA;
        if (n < 0.22D) return TUFF;
        return BASALT;
    }

    /**
     * Remplace la flore aquatique par de l'eau, du point de départ jusqu'à la
     * surface ou jusqu'au premier bloc solide.
     */
    private static void sterilize(WorldGenLevel level, BlockPos.MutableBlockPos pos,
                                   int x, int z, int topY, int seaLevel) {
        // Stops at the first solid block, so overhangs and anything above them are left alone.
        for (int y = topY; y < seaLevel; y++) {
            pos.set(x, y, z);
            BlockState s = level.getBlockState(pos);
            if (isFlora(s)) {
                level.setBlock(pos, WATER, Block.UPDATE_CLIENTS);
            } else if (!s.getFluidState().is(Fluids.WATER) && !s.is(Blocks.BUBBLE_COLUMN) && !s.isAir()) {
                return;
            }
        }
    }

    private static boolean isFlora(BlockState state) {
        return state.is(Blocks.KELP) || state.is(Blocks.KELP_PLANT)
            || state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS)
            || state.is(Blocks.SEA_PICKLE) || SargassumBlock.is(state);
    }

    /**
     * Le fond de l'océan pour une colonne : on part de la carte
     * {@code OCEAN_FLOOR_WG}, bornée au monde et à quatre blocs au-dessus de la
     * mer, puis on descend tant que le bloc est remplaçable (64 pas au plus).
     */
    private static int oceanFloorY(WorldGenLevel level, BlockPos.MutableBlockPos pos,
                                    int x, int z, int seaLevel) {
        int y = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        int min = level.getMinBuildHeight();
        // The start is clamped into the world and at most four blocks above the sea; a map value
        // above that is lowered.
        int max = Math.min(level.getMaxBuildHeight() - 1, seaLevel + 4);
        if (y > max) y = max;
        if (y < min) y = min;
        pos.set(x, y, z);
        int descended = 0;
        // descended++ runs only after canReplace passes, so the column moves down at most 64
        // times.
        while (pos.getY() > min && canReplace(level.getBlockState(pos))
                && descended++ < 64) {
            pos.move(Direction.DOWN);
        }
        // This can still be a replaceable block when the 64-step limit or the world bottom is
        // reached; the isSeabed check in place() rejects such a floor.
        return pos.getY();
    }

    // Air, eau, colonnes de bulles et flore aquatique sont remplaçables.
    private static boolean canReplace(BlockState state) {
        if (state.isAir() || state.is(Blocks.WATER) || state.is(Blocks.BUBBLE_COLUMN)) return true;
        if (state.getFluidState().is(Fluids.WATER)) return true;
        return state.is(Blocks.KELP) || state.is(Blocks.KELP_PLANT)
            || state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS)
            || state.is(Blocks.SEA_PICKLE) || SargassumBlock.is(state);
    }

    private static boolean isSeabed(BlockState state) {
        return state.is(BlockTags.SAND) || state.is(BlockTags.DIRT)
            || state.is(BlockTags.BASE_STONE_OVERWORLD)
            || state.is(Blocks.GRAVEL) || state.is(Blocks.DEEPSLATE)
            || state.is(Blocks.TUFF) || state.is(Blocks.BASALT)
            || state.is(Blocks.SMOOTH_BASALT) || state.is(Blocks.OBSIDIAN)
            || state.is(Blocks.STONE) || state.is(Blocks.ANDESITE)
            || state.is(Blocks.DIORITE) || state.is(Blocks.GRANITE);
    }
}
