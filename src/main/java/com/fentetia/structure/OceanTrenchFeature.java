package com.fentetia.structure;

import com.mojang.serialization.Codec;
import com.fentetia.ModMain;
import com.fentetia.block.SargassumBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.material.Fluids;

/**
 * Cava fosas oceanicas a lo largo de las fallas de {@link OceanTrenchField}:
 * paredes dentadas, un piso de obsidiana y toba, y en la garganta bocas de
 * magma con columnas de burbujas que arrastran hacia abajo.
 */
public final class OceanTrenchFeature extends Feature<OceanTrenchConfiguration> {

    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    private static final BlockState MAGMA = Blocks.MAGMA_BLOCK.defaultBlockState();
    private static final BlockState OBSIDIAN = Blocks.OBSIDIAN.defaultBlockState();
    private static final BlockState TUFF = Blocks.TUFF.defaultBlockState();
    private static final BlockState BUBBLE_DOWN =
            Blocks.BUBBLE_COLUMN.defaultBlockState().setValue(BubbleColumnBlock.DRAG_DOWN, true);

    public OceanTrenchFeature(Codec<OceanTrenchConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<OceanTrenchConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        long worldSeed = level.getLevel().getSeed();
        int originX = origin.getX();
        int originZ = origin.getZ();

        List<OceanTrenchField.Fault> faults =
                OceanTrenchField.overlapping(worldSeed, originX, originZ);
        if (faults.isEmpty()) {
            return false;
        }

        int waterY = level.getSeaLevel();
        // Five blocks above the world bottom; columns whose floor would drop within six blocks of
        // it are skipped below.
        int floorLimit = level.getMinBuildHeight() + 5;
        // Index 0 is the pass threshold and index 1 the pierce chance, in the order
        // OceanRockField.overlapping takes them.
        float[] rock = rockSettings(level);
        // Las formaciones de roca cercanas, con los mismos ajustes que su feature.
        List<OceanRockField.Formation> coast =
                OceanRockField.overlapping(worldSeed, originX, originZ, rock[0], rock[1]);

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int carved = 0;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = originX + dx;
                int z = originZ + dz;
                if (coveredByRock(coast, x, z)) {
                    continue;
                }
                if (SeamountField.covers(worldSeed, x, z, waterY)
                        || BasaltRidgeField.covers(worldSeed, x, z, waterY)) {
                    // Los montes submarinos y las cordilleras de basalto tienen
                    // prioridad: la fosa no se abre bajo ellos.
                    continue;
                }

                if (!OceanRockPeakFeature.isOceanColumn(level.getBiome(cursor.set(x, waterY, z)))) {
                    continue;
                }
                int floorY = oceanFloorY(level, cursor, x, z, waterY);
                // At least eight blocks of water are needed, and the floor must stay six above the
                // limit so abyssY's clamp range is never inverted.
                if (waterY - floorY < 8 || floorY - 6 < floorLimit) {
                    continue;
                }
                // The block right above the floor must be water or something floating in it, not
                // air, so dry or iced-over columns are left alone.
                if (!openWaterAbove(level, cursor, x, floorY, z)) {
                    continue;
                }

                OceanTrenchField.Fault chosen = null;
                OceanTrenchField.Trace chosenTrace = null;
                // MAX_VALUE means no fault yet; the lowest floor wins, so where faults cross, the
                // deepest cut decides the column.
                int chosenFloor = Integer.MAX_VALUE;
                for (OceanTrenchField.Fault fault : faults) {
                    OceanTrenchField.Trace trace = OceanTrenchField.trace(fault, x, z);
                    if (trace.zone() == OceanTrenchField.Zone.NONE) {
                        continue;
                    }
                    int abyss = abyssY(fault, trace, x, z, floorY, floorLimit,
                            context.config().floorY());
                    int floor = trace.floorY(floorY, abyss);
                    if (floor < chosenFloor) {
                        chosenFloor = floor;
                        chosen = fault;
                        chosenTrace = trace;
                    }
                }
                // A floor within two blocks of the seabed is not worth a cut; the column is left
                // as it is.
                if (chosenTrace == null || chosen == null || chosenFloor >= floorY - 2) {
                    continue;
                }

                // Limpia la flora sobre el fondo antes de cavar.
                stripFlora(level, cursor, x, z, floorY + 1, waterY);
                carved += carveColumn(level, cursor, chosen, chosenTrace, x, z, waterY, floorY, chosenFloor);
            }
        }
        return carved > 0;
    }

    /** Talla la columna: cuenca en el cañon, labio y quiebre en el borde. */
    private static int carveColumn(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            OceanTrenchField.Fault fault,
            OceanTrenchField.Trace trace,
            int x,
            int z,
            int waterY,
            int floorY,
            int floorTarget
    ) {
        int carved = 0;
        // MAX_VALUE stays until a block is hollowed or found as water; if it stays, nothing was
        // carved and there is no floor to dress.
        int newFloor = Integer.MAX_VALUE;

        // Llena de agua lo cavado; el bloque mas bajo cavado marca el nuevo fondo.
        for (int y = floorY; y > floorTarget; y--) {
            if (!trace.carve(y, floorY, floorTarget)) {
                continue;
            }
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            // Kept blocks are left standing and do not lower the new floor, so a bedrock or
            // prismarine ledge can remain inside the cut.
            if (keep(state)) {
                continue;
            }
            if (!state.is(Blocks.WATER)) {
                level.setBlock(cursor, WATER, Block.UPDATE_CLIENTS);
                carved++;
            }
            // Water already in place still counts toward the new floor, even though it is not
            // rewritten.
            if (y < newFloor) {
                newFloor = y;
            }
        }
        if (newFloor == Integer.MAX_VALUE) {
            return carved;
        }

        int pisoY = newFloor - 1;
        // The floor block must lie strictly above the build minimum; otherwise the column is left
        // without a floor.
        if (pisoY <= level.getMinBuildHeight()) {
            return carved;
        }
        cursor.set(x, pisoY, z);
        BlockState under = level.getBlockState(cursor);
        if (keep(under)) {
            return carved;
        }

        boolean throat = trace.zone() == OceanTrenchField.Zone.THROAT;
        // Dos de cada tres columnas de la garganta son bocas.
        boolean vent = throat
                && Math.floorMod(OceanRockMath.mix(fault.salt(), x, z, 11), 3) < 2;

        BlockState wanted = floorBlock(fault.salt(), x, z, vent);
        // The reference comparison works because both sides are shared default states from Blocks.
        if (under != wanted) {
            level.setBlock(cursor, wanted, Block.UPDATE_CLIENTS);
            carved++;
        }

        if (!vent) {
            return carved;
        }

        // The down-drag column rises from the magma to sea level and stops at the first block that
        // is neither water nor bubbles.
        for (int y = pisoY + 1; y <= waterY; y++) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (state.is(Blocks.BUBBLE_COLUMN)) {
                // Existing up-drag bubbles are flipped so the vent always pulls down.
                if (!state.getValue(BubbleColumnBlock.DRAG_DOWN)) {
                    level.setBlock(cursor, BUBBLE_DOWN, Block.UPDATE_CLIENTS);
                    carved++;
                }
            } else if (state.is(Blocks.WATER)) {
                level.setBlock(cursor, BUBBLE_DOWN, Block.UPDATE_CLIENTS);
                carved++;
            } else {
                break;
            }
        }
        return carved;
    }

    /**
     * Arranca la flora de la columna hasta la superficie, sin enterrar el
     * suelo: el cieno y la arena bajo las algas siguen donde cayeron.
     */
    private static void stripFlora(
            WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int fromY, int waterY) {
        // The scan stops below waterY, so the surface row itself is never touched.
        for (int y = fromY; y < waterY; y++) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (isFlora(state)) {
                level.setBlock(cursor, WATER, Block.UPDATE_CLIENTS);
            } else if (!isWaterColumn(state) && !state.isAir()) {
                // Un bloque solido corta la columna.
                return;
            }
        }
    }

    private static boolean isFlora(BlockState state) {
        return state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.SEA_PICKLE)
                || SargassumBlock.is(state);
    }

    /**
     * Y del abismo en la columna: el fondo de la fosa en su nucleo, con un
     * bajorrelieve rudo para que el cañon no repita la misma marca. Queda
     * entre el limite inferior y seis bloques bajo el fondo marino.
     */
    private static int abyssY(
            OceanTrenchField.Fault fault,
            OceanTrenchField.Trace trace,
            int x,
            int z,
            int floorY,
            int floorLimit,
            int configuredFloorY
    ) {
        // The salt is xored with 0x51 so this noise differs from the wall wear that trace() draws
        // with the plain salt.
        double roughness = OceanRockNoise.fbm2(fault.salt() ^ 0x51L, x * 0.055, z * 0.055);
        // The value falls in -3..3, adding a small per-column jitter on top of the smooth noise.
        int vary = Math.floorMod(OceanRockMath.mix(fault.salt(), x, z, 17), 7) - 3;
        int y = configuredFloorY + (int) Math.round(roughness * 7.0) + vary;
        // The clamp keeps the abyss at least six blocks below the seabed and never under
        // floorLimit.
        y = Mth.clamp(y, floorLimit, floorY - 6);
        // El piso baja suave desde los extremos de la falla.
        double ramp = Mth.clamp((trace.weight() - 0.12) / 0.88, 0.0, 1.0);
        // Smoothstep: the value 0.5 stays 0.5, and the slope is flat at both ends of the ramp.
        ramp = ramp * ramp * (3.0 - 2.0 * ramp);
        // With the ramp at 0 the floor is only three blocks below the seabed, so the ends of the
        // fault stay shallow.
        return (int) Mth.lerp(ramp, floorY - 3, y);
    }

    /** Lajas oscuras abajo y, en las bocas, magma. */
    private static BlockState floorBlock(long faultSalt, int x, int z, boolean vent) {
        if (vent) {
            return MAGMA;
        }
        return Math.floorMod(OceanRockMath.mix(faultSalt, x, z, 13), 2) == 0 ? OBSIDIAN : TUFF;
    }

    private static boolean coveredByRock(List<OceanRockField.Formation> coast, int x, int z) {
        for (OceanRockField.Formation f : coast) {
            if (f.reaches(x, z)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Baja desde el heightmap OCEAN_FLOOR_WG por lo que deja pasar el agua
     * (hasta 48 bloques) y devuelve la altura del primer bloque que no.
     */
    private static int oceanFloorY(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z, int waterY) {
        int guess = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
        int minY = level.getMinBuildHeight();
        int maxY = Math.min(level.getMaxBuildHeight() - 1, waterY + 4);
        guess = Mth.clamp(guess, minY, maxY);
        cursor.set(x, guess, z);
        int guard = 0;
        // At most 48 steps down. If the guard runs out, the result is still a passable block, not
        // the real floor.
        while (cursor.getY() > minY && canPass(level.getBlockState(cursor)) && guard++ < 48) {
            cursor.move(Direction.DOWN);
        }
        return cursor.getY();
    }

    private static boolean openWaterAbove(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int floorY, int z) {
        BlockState above = level.getBlockState(cursor.set(x, floorY + 1, z));
        return isWaterColumn(above);
    }

    /** Lo que el agua desplaza sin oponerse. */
    private static boolean canPass(BlockState state) {
        return state.isAir()
                || state.is(Blocks.WATER)
                || state.is(Blocks.BUBBLE_COLUMN)
                || state.getFluidState().is(Fluids.WATER)
                || state.is(Blocks.ICE)
                || state.is(Blocks.FROSTED_ICE)
                || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS);
    }

    /** Agua o lo que flota en ella, pero no aire. */
    private static boolean isWaterColumn(BlockState state) {
        return canPass(state) && !state.isAir();
    }

    /** Lo que el cañon no toca ni aunque este a su lado. */
    private static boolean keep(BlockState state) {
        return state.is(Blocks.BEDROCK)
                || state.is(Blocks.BARRIER)
                || state.is(BlockTags.FEATURES_CANNOT_REPLACE)
                || state.is(Blocks.PRISMARINE)
                || state.is(Blocks.PRISMARINE_BRICKS)
                || state.is(Blocks.DARK_PRISMARINE)
                || state.is(Blocks.SEA_LANTERN);
    }

    /**
     * Lee los ajustes de {@code ocean_rock_peak} para ver las mismas
     * formaciones que ese feature; si no esta, usa los valores por defecto.
     */
    private static float[] rockSettings(WorldGenLevel level) {
        // The array is filled in place from the lambda, because local variables captured by a
        // lambda cannot be reassigned.
        float[] defaults = {0.76f, 0.28f};
        level.registryAccess()
                .registry(Registries.PLACED_FEATURE)
                .ifPresent(placed -> {
                    // When the key is missing or holds another config type, the defaults are
                    // returned unchanged.
                    PlacedFeature feature = placed.get(
                            ResourceKey.create(Registries.PLACED_FEATURE, ModMain.id("ocean_rock_peak")));
                    if (feature == null) {
                        return;
            }
            if (feature.feature().value().config() instanceof OceanRockPeakConfiguration conf) {
                defaults[0] = conf.passThreshold();
                defaults[1] = conf.pierceChance();
            }
                });
        return defaults;
    }
}
