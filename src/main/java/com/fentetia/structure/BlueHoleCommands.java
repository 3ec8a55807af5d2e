/*
 * Adds a "trou" subcommand that teleports the player above the nearest blue hole. Up to 24
 * candidates come from BlueHoleField.nearest, taken from the player's overworld position or from
 * the origin in any other dimension, and are tried in the order returned. For each one, the chunks
 * around it are loaded before BlueHoleField.swallows checks it. The first hole that passes ends
 * the command with result 1; if none pass, it reports a failure and returns 0.
 */
package com.fentetia.structure;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;

/**
 * Commande « trou » : téléporte le joueur au-dessus du trou bleu le plus proche.
 */
public final class BlueHoleCommands {

    private BlueHoleCommands() {
    }

    /**
     * Only builds the literal, so the caller must attach it under a parent command.
     */
    public static ArgumentBuilder<CommandSourceStack, ?> branch() {
        return Commands.literal("trou")
                .executes(BlueHoleCommands::teleport);
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel overworld = ctx.getSource().getServer().overworld();
        // Hors de l'overworld, la recherche part de l'origine.
        BlockPos here = player.level() == overworld ? player.blockPosition() : BlockPos.ZERO;
        long seed = overworld.getSeed();
        int seaLevel = overworld.getSeaLevel();

        List<BlueHoleField.Hole> holes = BlueHoleField.nearest(seed, here.getX(), here.getZ(), 24);

        for (BlueHoleField.Hole hole : holes) {
            // Charge les chunks autour du trou avant de le vérifier.
            int centerChunkX = hole.x() >> 4;
            int centerChunkZ = hole.z() >> 4;
            // A radius of 40 gives 40 >> 4 = 2, plus 1, so 3 chunks each way (a 7x7 square);
            // smaller holes still get at least 2 (5x5).
            int chunkMargin = Math.max(2, (hole.radius() >> 4) + 1);
            for (int dx = -chunkMargin; dx <= chunkMargin; dx++) {
                for (int dz = -chunkMargin; dz <= chunkMargin; dz++) {
                    // Each chunk is loaded before the level is passed to swallows, so the check
                    // runs on chunks that are already loaded.
                    overworld.getChunk(centerChunkX + dx, centerChunkZ + dz);
                }
            }

            if (!BlueHoleField.swallows(overworld, seed, hole.x() + 0.5, hole.z() + 0.5, seaLevel)) {
                continue;
            }

            int floorY = findFloor(overworld, hole.x(), hole.z(), seaLevel);
            // The distance runs from the search start, with its own Y, to the hole at sea level,
            // so it includes the vertical gap.
            int dist = (int) Math.round(Math.sqrt(here.distSqr(new BlockPos(hole.x(), seaLevel, hole.z()))));

            // Lands on the block centre one block above sea level and keeps the player's facing.
            player.teleportTo(overworld,
                    hole.x() + 0.5, seaLevel + 1.0, hole.z() + 0.5,
                    player.getYRot(), player.getXRot());

        ctx.getSource().sendSuccess(
                () -> Component.literal("trou bleu — " + hole.label() + ", rayon " + hole.radius()
                        + ", fond Y=" + floorY + " (" + hole.x() + ", " + hole.z() + "), à " + dist + " blocs"),
                    false);
            return 1;
        }

        ctx.getSource().sendFailure(Component.literal("Aucun trou bleu assez proche."));
        return 0;
    }

    /**
     * Returns the Y of the first non-water block below sea level. With sea 63 and water down to
     * Y=20, it returns 19; if the block at sea - 1 is not water, it returns sea - 1; it stops at
     * the minimum build height.
     */
    private static int findFloor(ServerLevel level, int x, int z, int seaLevel) {
        // Descend depuis la dernière couche d'eau, sous le niveau de la mer, tant qu'il y a de l'eau.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, seaLevel - 1, z);
        int minY = level.getMinBuildHeight();
        while (pos.getY() > minY && level.getFluidState(pos).is(FluidTags.WATER)) {
            pos.move(Direction.DOWN);
        }
        return pos.getY();
    }
}
