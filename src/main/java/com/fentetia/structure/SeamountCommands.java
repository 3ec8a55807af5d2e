/*
 * Adds a "mont" command that sends the player to a nearby seamount whose generated summit lies
 * close to the surface. It reads the pass threshold from the registered seamount placed feature,
 * so the search uses the same threshold as world generation. For each candidate, it force-loads
 * the chunks around the base, reads the summit from the real blocks, and skips mounts that are too
 * deep. It teleports to the first mount that qualifies and reports it, or fails when none of the
 * candidates qualifies.
 */
package com.fentetia.structure;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.fentetia.ModMain;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Commande de téléportation vers le mont sous-marin le plus proche.
 */
public final class SeamountCommands {
    /**
     * Only static helpers, never instantiated.
     */
    private SeamountCommands() {
    }

    /**
     * Takes no arguments and runs teleport.
     */
    public static ArgumentBuilder<CommandSourceStack, ?> branch() {
        return Commands.literal("mont")
                .executes(SeamountCommands::teleport);
    }

    /**
     * Amène le joueur au mont sous-marin le plus proche, charge les chunks de sa base
     * avant de jauger (le sommet est lu dans les blocs générés) et dit ce qui l'attend.
     */
    private static int teleport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Throws when the command source is not a player, such as the server console.
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = context.getSource().getServer().overworld();
        // A player outside the overworld is searched for from the world origin instead.
        BlockPos from = player.level() == level ? player.blockPosition() : BlockPos.ZERO;
        long seed = level.getSeed();
        int sea = level.getSeaLevel();
        float pass = passThreshold(level);
        for (SeamountField.Mount mount : SeamountField.nearest(seed, from.getX(), from.getZ(), pass, 12)) {
            int chunkX = mount.x() >> 4;
            int chunkZ = mount.z() >> 4;
            // This is the chunk radius to load. A base radius of 40 gives 40>>4 plus 1, which is
            // 3, so 7 by 7 chunks are loaded around the centre. The minimum is 2.
            int reach = Math.max(2, (mount.baseRadius() >> 4) + 1);
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    // Forces the chunks to load and generate, so summitBlock sees placed rock and
                    // not empty terrain.
                    level.getChunk(chunkX + dx, chunkZ + dz);
                }
            }
            int top = summitBlock(level, mount, sea);
            // summitBlock only looks from sea minus 2 down to sea minus 8. A top below sea minus
            // 5, including Integer.MIN_VALUE when nothing was found, moves on to the next
            // candidate.
            if (top < sea - 5) {
                continue; // sommet trop profond : on passe au suivant
            }
            // The distance is measured to the centre at sea height, so the player's own height
            // counts too.
            int dist = (int) Math.round(Math.sqrt(from.distSqr(new BlockPos(mount.x(), sea, mount.z()))));
            // Lands one block above the surface, centred on the block over the mount's centre.
            player.teleportTo(level, mount.x() + 0.5, sea + 1.0, mount.z() + 0.5,
                    player.getYRot(), player.getXRot());
            final String gabarit = switch (mount.size()) {
                case PETIT -> "petit";
                case MOYEN -> "moyen";
                case GRAND -> "grand";
            };
            // The false argument keeps the message from being broadcast to operators.
            context.getSource().sendSuccess(() -> Component.literal(
                    "mont sous-marin " + gabarit + " — sommet Y=" + top + " (mer " + sea
                            + "), base " + mount.baseRadius() + " (" + mount.x() + ", " + mount.z() + "), à "
                            + dist + " blocs"),
                    false);
            return 1;
        }
        context.getSource().sendFailure(Component.literal("Aucun mont sous-marin assez proche."));
        return 0;
    }

    /**
     * Plus haut bloc volcanique autour du cratère, entre deux et huit blocs sous la mer ;
     * Integer.MIN_VALUE s'il n'y en a aucun.
     */
    private static int summitBlock(ServerLevel level, SeamountField.Mount mount, int sea) {
        // Scans a square that reaches two blocks past the crater radius on each side.
        int best = Integer.MIN_VALUE;
        int probe = mount.craterRadius() + 2;
        for (int dx = -probe; dx <= probe; dx++) {
            for (int dz = -probe; dz <= probe; dz++) {
                // Reads top-down and stops at the first volcanic block, so each column gives its
                // highest hit within seven layers.
                for (int y = sea - 2; y >= sea - 8; y--) {
                    BlockState state = level.getBlockState(new BlockPos(mount.x() + dx, y, mount.z() + dz));
                    if (volcanic(state)) {
                        best = Math.max(best, y);
                        break;
                    }
                }
            }
        }
        return best;
    }

    /**
     * These are the blocks SeamountFeature places for its cones and crater.
     */
    private static boolean volcanic(BlockState state) {
        return state.is(Blocks.BASALT) || state.is(Blocks.DEEPSLATE) || state.is(Blocks.TUFF)
                || state.is(Blocks.OBSIDIAN) || state.is(Blocks.MAGMA_BLOCK);
    }

    /** Le seuil lu dans la feature placée « seamount », 0.84 à défaut. */
    private static float passThreshold(ServerLevel level) {
        // Used when the placed feature is missing or carries another configuration type.
        float pass = SeamountField.PASS;
        Registry<PlacedFeature> registry = level.registryAccess().registryOrThrow(Registries.PLACED_FEATURE);
        PlacedFeature placed = registry.get(ResourceKey.create(Registries.PLACED_FEATURE, ModMain.id("seamount")));
        if (placed == null) {
            return pass;
        }
        ConfiguredFeature<?, ?> configured = placed.feature().value();
        // SeamountConfiguration clamps this value to between 0 and 1 when it is built.
        return configured.config() instanceof SeamountConfiguration seamount ? seamount.passThreshold() : pass;
    }
}
