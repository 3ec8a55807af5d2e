/*
 * Checks each branch of the fentetia command by running it in a deep-ocean overworld built once
 * from a fixed seed, then matching the last chat line the command printed against a pattern. The
 * coordinates captured from that line are checked against the generated blocks or the field
 * classes' own lookups, and the player must end up on or above that column. Before every command,
 * run teleports the player back to the origin, so every branch starts from (0.5, 63, 0.5) whatever
 * an earlier test did. A separate plains world checks the refusals when nothing is near.
 */
package com.fentetia.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fentetia.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import standin.Loader;

/** Jobs 15 to 20: each /fentetia branch teleports to a formation that the generated world holds. */
class CommandsTest {
    /**
     * Also passed straight to OceanTrenchField, so the lookups and the generated world name the
     * same faults.
     */
    private static final long SEED = 12345L;
    private static ServerLevel level;
    private static ServerPlayer player;

    /**
     * Runs once for the class: level and player are static and reused by every test, which is why
     * run resets the position each time.
     */
    @BeforeAll
    static void load() {
        Loader.load(Dist.CLIENT);
        level = Loader.overworld(SEED, Loader.deepOcean());
        player = Loader.join(level, 0.5, 0.5);
    }

    /** Runs the line from the origin and returns the groups of the line it printed. */
    private static Matcher run(ServerLevel world, ServerPlayer who, String line, String pattern) {
        who.teleportTo(world, 0.5, 63.0, 0.5, 0.0F, 0.0F);
        world.getServer().getCommands().performPrefixedCommand(who.createCommandSourceStack(), line);
        // Only the last message is read, so the answer must be the command's final line; a refused
        // command's error arrives here too, as the last test relies on.
        String said = who.messages().getLast().getString();
        Matcher matcher = Pattern.compile(pattern).matcher(said);
        // matches() needs the whole line to fit the pattern, not just a part; the printed line
        // doubles as the failure message.
        assertTrue(matcher.matches(), said);
        return matcher;
    }

    private static int group(Matcher matcher, int index) {
        // The patterns capture -?\d+, so negative coordinates parse; a non-numeric group would
        // throw NumberFormatException.
        return Integer.parseInt(matcher.group(index));
    }

    private static void assertLandedAt(int x, double y, int z) {
        // The player is expected on the block's centre, so block x 12 gives 12.5; the double
        // comparison is exact.
        assertEquals(x + 0.5, player.getX());
        assertEquals(y, player.getY());
        assertEquals(z + 0.5, player.getZ());
    }

    @Test
    void rocherLandsOnEmergedRockOfTheKindAsked() {
        // Each pair is the argument after rocher and the kind the line must print: no argument may
        // print pic or monolithe, and mega prints monolithe.
        for (String[] branch : List.of(new String[] {"", "(pic|monolithe)"}, new String[] {" pic", "pic"},
                new String[] {" monolithe", "monolithe"}, new String[] {" mega", "monolithe"}, new String[] {" recif", "récif"})) {
            Matcher said = run(level, player, "fentetia rocher" + branch[0],
                    "(" + branch[1] + ") — crête Y=(\\d+) \\((-?\\d+), (-?\\d+)\\), à \\d+ blocs");
            // Counted from the end because the first pair's kind is itself a group inside the
            // outer group, giving five groups, so Y is group 3; with "pic" there are four and Y is
            // group 2.
            int y = group(said, said.groupCount() - 2);
            int x = group(said, said.groupCount() - 1);
            int z = group(said, said.groupCount());
            BlockState crest = level.getBlockState(new BlockPos(x, y, z));
            // The crest must be a solid block at or above sea level, that is, rock breaking the
            // surface; the branch argument names a failing case.
            assertTrue(y >= level.getSeaLevel() && crest.isSolid(), branch[0]);
            // Standing on the crest puts the feet one block above it.
            assertLandedAt(x, y + 1.0, z);
        }
    }

    @Test
    void fumeurLandsAboveAPlantedSmoker() {
        Matcher said = run(level, player, "fentetia fumeur",
                "dorsale .*, zigzag, \\d+ blocs, fumeur Y=(\\d+) \\((-?\\d+), (-?\\d+)\\), à \\d+ blocs");
        // Group 1 is Y and groups 2 and 3 are x and z, so the position is rebuilt in x, y, z
        // order.
        assertTrue(level.getBlockState(new BlockPos(group(said, 2), group(said, 1), group(said, 3))).is(ModRegistry.BLACK_SMOKER.get()));
        assertLandedAt(group(said, 2), 64.0, group(said, 3));
    }

    @Test
    void trouLandsOverADeepBlueHole() {
        Matcher said = run(level, player, "fentetia trou",
                "trou bleu — .*, rayon \\d+, fond Y=(-?\\d+) \\((-?\\d+), (-?\\d+)\\), à \\d+ blocs");
        int floor = group(said, 1);
        // A blue hole must reach below Y 0.
        assertTrue(floor < 0, "floor " + floor);
        // Terrain.floor walks down through water from one below sea level, so equality proves open
        // water all the way to the printed floor.
        assertEquals(floor, Terrain.floor(level, group(said, 2), group(said, 3)));
        assertLandedAt(group(said, 2), 64.0, group(said, 3));
    }

    @Test
    void saumureLandsOverABrinePool() {
        Matcher said = run(level, player, "fentetia saumure",
                "lac de saumure .*, profondeur \\d+, croûte .* \\((-?\\d+), (-?\\d+)\\), à \\d+ blocs");
        // The line gives only x and z, so brine is searched within 3 blocks sideways, from Y 0 up
        // to OCEAN_FLOOR_Y.
        assertTrue(Terrain.any(level, group(said, 1), group(said, 2), 3, 0, Loader.OCEAN_FLOOR_Y,
                state -> state.is(ModRegistry.BRINE.get())));
        assertLandedAt(group(said, 1), 64.0, group(said, 2));
    }

    @Test
    void fosseLandsOverATrenchCutBelowTheFloor() {
        Matcher said = run(level, player, "fentetia fosse",
                "fosse (droite|en arc|large|longue) — environ (\\d+) blocs, fond Y=(-?\\d+) \\((-?\\d+), (-?\\d+)\\), à \\d+ blocs");
        // In an ocean every fault is opened, so the nearest one is found, bent or not.
        assertEquals(OceanTrenchField.nearest(SEED, 0, 0, 1).getFirst().length(), group(said, 2));
        int floor = group(said, 3);
        // Below OCEAN_FLOOR_Y means the trench cut into the untouched floor, not merely reached
        // it.
        assertTrue(floor < Loader.OCEAN_FLOOR_Y, "floor " + floor);
        assertEquals(floor, Terrain.floor(level, group(said, 4), group(said, 5)));
        assertLandedAt(group(said, 4), 64.0, group(said, 5));

        // Near a cell's corner, a fault in the next ring of cells can be nearer than those found first.
        int px = -9237;
        // The loops compare the returned fault's midpoint distance with every fault in the 9 by 9
        // cells centred on this point's cell.
        int pz = 13608;
        OceanTrenchField.Fault first = OceanTrenchField.nearest(SEED, px, pz, 1).getFirst();
        // floorDiv keeps negative coordinates in the lower cell: with a CELL of 512, -9237 gives
        // cell -19, where / would give -18.
        int cellX = Math.floorDiv(px, OceanTrenchField.CELL);
        int cellZ = Math.floorDiv(pz, OceanTrenchField.CELL);
        for (int tx = cellX - 4; tx <= cellX + 4; tx++) {
            for (int tz = cellZ - 4; tz <= cellZ + 4; tz++) {
                // A cell without a fault gives null, which the assertion allows.
                OceanTrenchField.Fault other = OceanTrenchField.faultInCell(SEED, tx, tz);
                // With >=, a fault exactly as near as the first still passes.
                assertTrue(other == null || Math.hypot(other.midX() - px, other.midZ() - pz) >= Math.hypot(first.midX() - px, first.midZ() - pz));
            }
        }
    }

    @Test
    void montLandsOverAShallowSeamount() {
        Matcher said = run(level, player, "fentetia mont",
                "mont sous-marin (petit|moyen|grand) — sommet Y=(\\d+) \\(mer 63\\), base \\d+ \\((-?\\d+), (-?\\d+)\\), à \\d+ blocs");
        int top = group(said, 2);
        // The summit must lie between 58 and 61, under the sea at 63 the line names.
        assertTrue(top >= 58 && top <= 61, "top " + top);
        // Only the summit height is searched, within 12 blocks, for a block Terrain.volcanic
        // accepts.
        assertTrue(Terrain.any(level, group(said, 3), group(said, 4), 12, top, top, Terrain::volcanic));
        assertLandedAt(group(said, 3), 64.0, group(said, 4));
    }

    @Test
    void everyBranchSaysSoWhenNoFormationIsNear() {
        // A plains world with its own player, where no branch should find a formation.
        ServerLevel plains = Loader.overworld(SEED, Loader.biome("plains", 0.8F), 70);
        ServerPlayer walker = Loader.join(plains, 0.5, 0.5);
        for (String branch : List.of("rocher", "fumeur", "trou", "saumure", "fosse", "mont")) {
            run(plains, walker, "fentetia " + branch, "Aucun.* assez proche\\.");
            // A refusal must not move the player.
            assertEquals(0.5, walker.getX());
        }
        // The bare literal has no command of its own, so it is refused and the error becomes the
        // player's last message.
        run(plains, walker, "fentetia", "Unknown or incomplete command: fentetia");
    }
}
