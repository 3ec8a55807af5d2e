package com.fentetia.structure;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.fentetia.ModRegistry;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Commande de repérage des dorsales.
 *
 * <p>Va directement à la chaîne de fumeurs noirs la plus proche, charge son
 * emprise, pose le joueur au-dessus d'un fumeur réellement planté et renvoie
 * ses statistiques dans le chat.
 */
public final class BasaltRidgeCommands {

    private BasaltRidgeCommands() {}

    /** Branche {@code fumeur}, à greffer sur l'arbre de commandes du mod. */
    public static ArgumentBuilder<CommandSourceStack, ?> branch() {
        return Commands.literal("fumeur")
            .executes(BasaltRidgeCommands::teleport);
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerLevel level = ctx.getSource().getServer().overworld();

        // On interroge à partir de la position du joueur s'il est dans
        // l'Overworld, sinon à partir de l'origine.
        BlockPos here = player.level() == level ? player.blockPosition() : BlockPos.ZERO;
        long seed = level.getSeed();
        int seaLevel = level.getSeaLevel();

        // The chains are scanned in the order returned; the first one holding a planted vent wins.
        List<BasaltRidgeField.Chain> chains =
            BasaltRidgeField.nearest(seed, here.getX(), here.getZ(), BasaltRidgeField.PASS, 14);

        // On essaie d'abord la plus proche. Si aucun fumeur n'y est trouvé,
        // on passe à la suivante.
        for (BasaltRidgeField.Chain chain : chains) {
            // Tout charger avant de chercher : un fumeur non chargé est introuvable.
            int minX = chain.boundMinX(), maxX = chain.boundMaxX();
            int minZ = chain.boundMinZ(), maxZ = chain.boundMaxZ();
            // >> 4 turns block coordinates into chunk coordinates and floors negatives, e.g. -1 >>
            // 4 = -1 and 31 >> 4 = 1.
            for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
                for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                    // Forces the chunk to load, so block reads in findVent see generated terrain.
                    level.getChunk(cx, cz);
                }
            }

            BlockPos vent = findVent(level, chain);
            if (vent == null) continue;

            int distance = (int) Math.round(Math.sqrt(here.distSqr(vent)));
            // The player lands one block above sea level, at the vent's X/Z centre, not at the
            // vent's Y.
            player.teleportTo(level, vent.getX() + 0.5, seaLevel + 1.0,
                vent.getZ() + 0.5, player.getYRot(), player.getXRot());

            ctx.getSource().sendSuccess(() -> Component.literal(
                "dorsale " + chain.lengthName() + ", sens " + chain.axisName()
                + ", zigzag, " + (int) chain.length() + " blocs, fumeur Y="
                + vent.getY() + " (" + vent.getX() + ", " + vent.getZ()
                + "), à " + distance + " blocs"), false);
            // 1 means success for the command; 0 below reports that no chain had a planted vent.
            return 1;
        }

        ctx.getSource().sendFailure(Component.literal(
            "Aucune chaîne de fumeurs noirs assez proche."));
        return 0;
    }

    /**
     * Cherche un <b>fumeur réellement planté</b> le long de la crête.
     *
     * <p>On parcourt la crête par pas de 3 blocs en laissant une marge de
     * 8 blocs aux deux extrémités, et l'on renvoie le premier
     * {@code black_smoker} trouvé, ou {@code null} s'il n'y en a aucun.
     */
    private static BlockPos findVent(ServerLevel level, BasaltRidgeField.Chain chain) {
        int seaLevel = level.getSeaLevel();
        double from = chain.origin() + 8.0;
        double to = chain.origin() + chain.length() - 8.0;

        // d is the distance along the chain. Origin 0 and length 40 give d = 8, 11, … 32, nine
        // samples. A chain shorter than 16 blocks is never sampled, so the result is null.
        for (double d = from; d <= to; d += 3.0) {
            int[] crest = BasaltRidgeField.crestBlock(chain, d);
            BasaltRidgeField.Column column =
                BasaltRidgeField.column(chain, crest[0], crest[1], seaLevel);
            // Skips sampled points whose column does not exist or is not flagged for a smoker.
            if (column == null || !column.smoker()) continue;

            // On cherche le fumeur dans un carré 3x3 autour de la crête, juste
            // au-dessus du sommet de roche puis au sommet lui-même.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // dy = 1 is tried before dy = 0, matching placeVent, which puts the smoker at
                    // top + 1.
                    for (int dy = 1; dy >= 0; dy--) {
                        BlockPos candidate = new BlockPos(
                            crest[0] + dx, column.top() + dy, crest[1] + dz);
                        if (level.getBlockState(candidate)
                                .is(ModRegistry.BLACK_SMOKER.get())) {
                            return candidate;
                        }
                    }
                }
            }
        }
        return null;
    }
}
