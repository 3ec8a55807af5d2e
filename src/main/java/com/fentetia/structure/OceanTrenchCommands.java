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
import net.minecraft.util.Mth;

/**
 * Command branch that teleports the player to the nearest ocean trench whose
 * floor was actually opened, rebuilt from the pure trench field.
 */
public final class OceanTrenchCommands {

    private OceanTrenchCommands() {
    }

    public static ArgumentBuilder<CommandSourceStack, ?> branch() {
        return Commands.literal("fosse")
                .executes(OceanTrenchCommands::teleport);
    }

    private static int teleport(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = context.getSource().getServer().overworld();

        // Outside the overworld the search starts from the world origin.
        BlockPos from = player.level() == level ? player.blockPosition() : BlockPos.ZERO;
        long seed = level.getSeed();
        List<OceanTrenchField.Fault> faults =
                OceanTrenchField.nearest(seed, from.getX(), from.getZ(), 48);

        int seaLevel = level.getSeaLevel();
        for (OceanTrenchField.Fault fault : faults) {
            // The middle of the trench lies on its arc, bent off the chord's midpoint by the full
            // bend along the chord's normal.
            double length = Math.hypot(fault.bx() - fault.ax(), fault.bz() - fault.az());
            int x = Mth.floor(fault.midX() - (fault.bz() - fault.az()) / length * fault.bend());
            int z = Mth.floor(fault.midZ() + (fault.bx() - fault.ax()) / length * fault.bend());

            // Skip faults outside an ocean or whose floor was never opened.
            int chunkX = x >> 4;
            int chunkZ = z >> 4;
            // Loads the centre chunk so the biome read below comes from generated data.
            level.getChunk(chunkX, chunkZ);
            if (!OceanRockPeakFeature.isOceanColumn(level.getBiome(new BlockPos(x, seaLevel, z)))) {
                continue;
            }
            if (!opened(level, seed, x, z, seaLevel)) {
                continue;
            }

            // Load the surrounding chunks so the floor is read from the level.
            for (int cx = -3; cx <= 3; cx++) {
                for (int cz = -3; cz <= 3; cz++) {
                    level.getChunk(chunkX + cx, chunkZ + cz);
                }
            }
            int floor = findFloor(level, x, z, seaLevel);
            // Straight-line distance including height, since from keeps its own Y and the target
            // is at sea level.
            int dist = (int) Math.round(Math.sqrt(from.distSqr(new BlockPos(x, seaLevel, z))));
            // Lands one block above sea level, at the block centre.
            player.teleportTo(level, x + 0.5, seaLevel + 1.0, z + 0.5,
                    player.getYRot(), player.getXRot());

            String style = switch (fault.style()) {
                case DROITE -> "droite";
                case ARC -> "en arc";
                case LARGE -> "large";
                case LONGUE -> "longue";
            };
            context.getSource().sendSuccess(() -> Component.literal(
                    "fosse " + style + " — environ " + fault.length()
                            + " blocs, fond Y=" + floor
                            + " (" + x + ", " + z + "), à " + dist + " blocs"), false);
            // Stops at the first accepted fault; nearest is taken to return faults in order of
            // distance.
            return 1;
        }
        context.getSource().sendFailure(Component.literal(
                "Aucune fosse océanique assez proche."));
        return 0;
    }

    /** Whether the trench swallows any point of a 3x3 grid around the fault centre. */
    private static boolean opened(ServerLevel level, long seed, int x, int z, int seaLevel) {
        // Samples the centre and eight points 4 blocks away, each at the middle of its block.
        for (int dx = -4; dx <= 4; dx += 4) {
            for (int dz = -4; dz <= 4; dz += 4) {
                if (OceanTrenchField.swallows(level, seed, x + dx + 0.5, z + dz + 0.5, seaLevel)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int findFloor(ServerLevel level, int x, int z, int seaLevel) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, seaLevel - 1, z);
        int minY = level.getMinBuildHeight();
        // Returns the first non-water Y below sea level, or the minimum build height if water goes
        // all the way down.
        while (cursor.getY() > minY && level.getFluidState(cursor).is(FluidTags.WATER)) {
            cursor.move(Direction.DOWN);
        }
        return cursor.getY();
    }
}
