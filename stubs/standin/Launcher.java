// The stand-in's start, the host's part: loads the mod as a dedicated server, creates a deep-ocean
// overworld from the seed given first, joins one player at the x and z given next (else 0, 0),
// then runs each line of standard input as that player's command, printing the chat feedback and
// the player's position.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: Launcher <seed> [x z]");
            System.exit(2);
        }
        long seed = Long.parseLong(args[0]);
        double x = args.length > 2 ? Double.parseDouble(args[1]) : 0.0;
        double z = args.length > 2 ? Double.parseDouble(args[2]) : 0.0;
        Loader.load(Dist.DEDICATED_SERVER);
        ServerLevel level = Loader.overworld(seed, Loader.deepOcean());
        ServerPlayer player = Loader.join(level, x, z);
        System.out.println("Deep ocean world, seed " + seed + "; player at " + position(player));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line.trim());
            level.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
            System.out.println("player at " + position(player));
        }
    }

    private static String position(ServerPlayer player) {
        return String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", player.getX(), player.getY(), player.getZ());
    }
}
