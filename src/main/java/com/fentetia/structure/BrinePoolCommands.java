/*
 * Adds a "saumure" command that teleports the calling player to the nearest brine pool in the
 * overworld. teleport asks BrinePoolField.nearest for up to 12 pools, using the pass threshold
 * that passThreshold reads from the loaded placed-feature registry, so the search matches what
 * world generation actually places. It skips pools whose column is not ocean, loads the target
 * chunk, teleports the player above the first accepted pool and reports its properties and
 * horizontal distance. The command returns 1 on success and 0 with a failure message when no
 * candidate passes.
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
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BrinePoolCommands {

    private BrinePoolCommands() {}

    public static ArgumentBuilder<CommandSourceStack, ?> branch() {
        // The literal takes no arguments; branch returns only the builder, so it must be attached
        // under another command to run.
        return Commands.literal("saumure").executes(BrinePoolCommands::teleport);
    }

    private static int teleport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // The target level is always the overworld, wherever the player stands.
        ServerLevel level = context.getSource().getServer().overworld();
        // Hors de l'Overworld, la recherche part de l'origine.
        BlockPos from = player.level() == level ? player.blockPosition() : BlockPos.ZERO;
        long seed = level.getSeed();
        int sea = level.getSeaLevel();
        // Using the threshold from the world's own data keeps the command in step with a data pack
        // that moves it.
        float pass = passThreshold(level);

        // Pools come back ordered by nearest, and the loop takes the first one on an ocean column.
        List<BrinePoolField.Pool> pools = BrinePoolField.nearest(seed, from.getX(), from.getZ(), pass, 12);
        for (BrinePoolField.Pool pool : pools) {
            // Same ocean-column biome test at sea level that BrinePoolFeature applies, so pools
            // that could not have been carved are skipped.
            if (!OceanRockPeakFeature.isOceanColumn(level.getBiome(new BlockPos(pool.x(), sea, pool.z())))) {
                continue;
            }
            // Forces the target chunk to load before the player is moved there.
            level.getChunk(pool.x() >> 4, pool.z() >> 4);
            // The pool point takes the player's own Y, so only horizontal distance counts;
            // example: offsets of 30 and 40 blocks give 50.
            int distance = (int) Math.round(Math.sqrt(from.distSqr(new BlockPos(pool.x(), from.getY(), pool.z()))));
            // Adding 0.5 centres the player on the block, and sea + 1 puts them just above the
            // water surface.
            player.teleportTo(level, pool.x() + 0.5, sea + 1.0, pool.z() + 0.5,
                    player.getYRot(), player.getXRot());
            context.getSource().sendSuccess(() -> Component.literal(
                    "lac de saumure " + pool.sizeName() + " " + pool.forme().label()
                            + ", profondeur " + pool.depth()
                            + ", croûte " + pool.crust().label()
                            + " (" + pool.x() + ", " + pool.z() + "), à " + distance + " blocs"), false);
            return 1;
        }
        context.getSource().sendFailure(Component.literal("Aucun lac de saumure assez proche."));
        return 0;
    }

    /** Le vrai seuil dans le monde lu : un pack de données le déplace. */
    private static float passThreshold(ServerLevel level) {
        float pass = BrinePoolField.PASS;
        Registry<PlacedFeature> registry = level.registryAccess().registryOrThrow(Registries.PLACED_FEATURE);
        PlacedFeature placed = registry.get(
                ResourceKey.create(Registries.PLACED_FEATURE, ModMain.id("brine_pool")));
        if (placed == null) return pass;
        ConfiguredFeature<?, ?> configured = placed.feature().value();
        if (configured.config() instanceof BrinePoolConfiguration brine) {
            return brine.passThreshold();
        }
        return pass;
    }
}
