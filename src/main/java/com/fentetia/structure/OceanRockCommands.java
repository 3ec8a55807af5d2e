/*
 * Registers a command branch whose literals all run one teleport routine, differing only in the
 * profile filter, with mega mapped to MONOLITHE like monolithe. The routine asks
 * OceanRockField.nearest for up to 16 candidate formations around the player, using pass and
 * pierce values read from the placed feature's configuration or built-in defaults. Each candidate
 * in turn has its surrounding chunks loaded, is skipped if its column is not an ocean biome, and
 * is then scanned in generated terrain by highestRock. The first candidate that passes both checks
 * gets the player teleported and a success message.
 */
package com.fentetia.structure;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.fentetia.ModMain;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * La branche de commande {@code rocher} et ses variantes {@code pic},
 * {@code monolithe} (l'alias {@code mega}) et {@code recif} : téléporte le
 * joueur sur le rocher océanique le plus proche.
 */
public final class OceanRockCommands {
    private OceanRockCommands() {
    }

    public static ArgumentBuilder<CommandSourceStack, ?> branch() {
        return Commands.literal("rocher")
                .executes(ctx -> teleport(ctx, null))
                .then(Commands.literal("pic")
                        .executes(ctx -> teleport(ctx, OceanRockField.Profile.PIC)))
                .then(Commands.literal("monolithe")
                        .executes(ctx -> teleport(ctx, OceanRockField.Profile.MONOLITHE)))
                .then(Commands.literal("mega")
                        .executes(ctx -> teleport(ctx, OceanRockField.Profile.MONOLITHE)))
                .then(Commands.literal("recif")
                        .executes(ctx -> teleport(ctx, OceanRockField.Profile.RECIF)));
    }

    private static int teleport(CommandContext<CommandSourceStack> context,
            OceanRockField.Profile filter) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = context.getSource().getServer().overworld();
        // Candidates are overworld positions, so a player in another dimension is measured from
        // the origin and teleportTo then moves them into the overworld.
        BlockPos from = player.level() == level ? player.blockPosition() : BlockPos.ZERO;
        // Index 0 holds the pass threshold and index 1 the pierce chance, matching the order
        // nearest takes them.
        float[] threshold = threshold(level);

        List<OceanRockField.Formation> candidates = OceanRockField.nearest(
                level.getSeed(), from.getX(), from.getZ(),
                threshold[0], threshold[1], filter, 16);
        for (OceanRockField.Formation formation : candidates) {
            // Charge les chunks autour de la formation avant de lire le terrain.
            int reach = Math.max(1, (int) Math.ceil(formation.baseRadius() / 16.0D));
            // Shifting by 4 turns a block coordinate into its chunk coordinate and floors
            // negatives, so -1 gives chunk -1.
            int chunkX = formation.x() >> 4;
            int chunkZ = formation.z() >> 4;
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    level.getChunk(chunkX + dx, chunkZ + dz);
                }
            }
            // Ignore les formations dont la colonne n'est pas en biome océanique.
            if (!OceanRockPeakFeature.isOceanColumn(
                    level.getBiome(new BlockPos(formation.x(), level.getSeaLevel(), formation.z())))) {
                continue;
            }
            BlockPos stand = highestRock(level, formation);
            if (stand == null) {
                continue;
            }
            // The distance is three-dimensional and includes the height climbed, rounded to whole
            // blocks.
            int distance = (int) Math.round(Math.sqrt(from.distSqr(stand)));
            // Adding 0.5 centres the player on the column and adding 1 puts their feet on top of
            // the rock block.
            player.teleportTo(level, stand.getX() + 0.5D, stand.getY() + 1.0D,
                    stand.getZ() + 0.5D, player.getYRot(), player.getXRot());
            String label = switch (formation.profile()) {
                case RECIF -> "récif";
                case PIC -> "pic";
                case MONOLITHE -> "monolithe";
            };
            context.getSource().sendSuccess(() -> Component.literal(
                    label + " — crête Y=" + stand.getY()
                            + " (" + stand.getX() + ", " + stand.getZ() + "), à "
                            + distance + " blocs"), false);
            return 1;
        }
        context.getSource().sendFailure(Component.literal(
                "Aucun rocher océanique de ce type assez proche."));
        return 0;
    }

    /**
     * La plus haute roche émergée autour de la formation, lue dans le terrain
     * généré, ou {@code null} s'il n'y en a pas.
     */
    private static BlockPos highestRock(ServerLevel level, OceanRockField.Formation formation) {
        int sea = level.getSeaLevel();
        int bestY = Integer.MIN_VALUE;
        int bestX = formation.x();
        int bestZ = formation.z();
        // A half-width of 6 scans 13 × 13 columns for a reef and 10 scans 21 × 21 for other
        // profiles.
        int radius = formation.profile() == OceanRockField.Profile.RECIF ? 6 : 10;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int x = formation.x() + dx;
                int z = formation.z() + dz;
                // Each column is read downward from two blocks above the predicted crest to sea
                // level, so rock lying wholly under sea level is never chosen.
                int y = formation.crestY(sea) + 2;
                while (y >= sea) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    // A block counts as rock only if it is not air and holds no fluid, which
                    // excludes water and waterlogged blocks.
                    if (!state.isAir() && state.getFluidState().isEmpty()) {
                        // The strict comparison keeps the first column scanned at the top height
                        // when several tie.
                        if (y > bestY) {
                            bestY = y;
                            bestX = x;
                            bestZ = z;
                        }
                        break;
                    }
                    y--;
                }
            }
        }
        // Null means every column held only air or fluid down to sea level.
        return bestY == Integer.MIN_VALUE ? null : new BlockPos(bestX, bestY, bestZ);
    }

    private static float[] threshold(ServerLevel level) {
        // These defaults stand when the placed feature is absent or its configuration is of
        // another type.
        float pass = 0.76F;
        float pierce = 0.28F;
        Registry<PlacedFeature> registry = level.registryAccess().registryOrThrow(Registries.PLACED_FEATURE);
        ResourceKey<PlacedFeature> key = ResourceKey.create(Registries.PLACED_FEATURE, ModMain.id("ocean_rock_peak"));
        PlacedFeature placed = registry.get(key);
        if (placed != null
                && placed.feature().value().config() instanceof OceanRockPeakConfiguration rock) {
            pass = rock.passThreshold();
            pierce = rock.pierceChance();
        }
        return new float[] {pass, pierce};
    }
}
