/*
 * Checks that each ocean feature really lands in generated chunks: a field lookup with the fixed
 * seed says where a formation should be, Terrain.generate loads the chunks around it, and
 * Terrain.any or Terrain.floor looks for its blocks. Most tests share one deep-ocean level built
 * once; others build their own when they set blocks beforehand, compare two configurations, bind
 * extra sites or need a plains biome. The last two tests call BlueHoleFeature directly with
 * decoded configurations and bind a hole site into BlueHoleAnchors, a global binding cleared in a
 * finally block.
 */
package com.fentetia.structure;

import static com.fentetia.structure.Terrain.any;
import static com.fentetia.structure.Terrain.floor;
import static com.fentetia.structure.Terrain.generate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fentetia.ModRegistry;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import standin.Loader;

/** Jobs 8 to 14 and 21: the seven features, placed through the mod's data in ocean chunks. */
class WorldgenTest {
    /**
     * Same seed as the level, so the field lookups name the formations generation places.
     */
    private static final long SEED = 12345L;
    private static ServerLevel level;

    @BeforeAll
    static void load() {
        Loader.load(Dist.CLIENT);
        level = Loader.overworld(SEED, Loader.deepOcean());
    }

    @Test
    void oceanRockPeaksRiseAboveTheSea() {
        OceanRockField.Formation rock = OceanRockField.nearest(SEED, 0, 0, 0.76F, 0.28F, OceanRockField.Profile.PIC, 1).getFirst();
        // Loads every chunk reaching base radius plus 16 from the centre: a radius of 20 at x 100
        // loads chunk columns 64 >> 4 = 4 through 136 >> 4 = 8.
        generate(level, rock.x(), rock.z(), (int) rock.baseRadius() + 16);
        // A solid block between sea level and the crest height within 10 blocks proves the peak
        // breaks the surface.
        assertTrue(any(level, rock.x(), rock.z(), 10, 63, rock.crestY(63), BlockState::isSolid));
    }

    @Test
    void oceanTrenchesCutBelowTheFloorWithMagmaAndDownDrag() {
        // The first fault whose straight middle the trench opened (an arc's bulge lies off it).
        for (OceanTrenchField.Fault fault : OceanTrenchField.nearest(SEED, 0, 0, 4)) {
            // Mth.floor, not a cast, so a midpoint of -3.5 gives block -4, the block that holds
            // it.
            int x = Mth.floor(fault.midX());
            int z = Mth.floor(fault.midZ());
            generate(level, x, z, 48);
            // Faults not cut below OCEAN_FLOOR_Y at their midpoint are skipped; the first that is
            // cut is tested, then the method returns.
            if (floor(level, x, z) < Loader.OCEAN_FLOOR_Y) {
                assertTrue(any(level, x, z, 24, -64, 62, state -> state.is(Blocks.MAGMA_BLOCK)));
                assertTrue(any(level, x, z, 24, -64, 62, state -> state.is(Blocks.BUBBLE_COLUMN) && state.getValue(BubbleColumnBlock.DRAG_DOWN)));
                // Under sea ice the down-drag column ends below the ice instead of piercing it.
                ServerLevel frozen = Loader.overworld(SEED, Loader.deepOcean());
                for (int dx = -24; dx <= 24; dx++) {
                    for (int dz = -24; dz <= 24; dz++) {
                        // Flag 2 sends the change to clients without updating neighbours.
                        frozen.setBlock(new BlockPos(x + dx, 62, z + dz), Blocks.ICE.defaultBlockState(), 2);
                    }
                }
                generate(frozen, x, z, 48);
                // The column must still exist, ending at Y 61 or lower.
                assertTrue(any(frozen, x, z, 24, -64, 61, state -> state.is(Blocks.BUBBLE_COLUMN)));
                // Every block at Y 62 in the 49 by 49 square must still be ice.
                assertFalse(any(frozen, x, z, 24, 62, 62, state -> !state.is(Blocks.ICE)));
                return;
            }
        }
        // Reached only when none of the four nearest faults was cut below the old floor.
        fail("no trench opened below the old floor");
    }

    @Test
    void blueHolesAreCarvedDeepDownToTheirFloorCap() {
        BlueHoleField.Hole hole = BlueHoleField.nearest(SEED, 0, 0, 1).getFirst();
        generate(level, hole.x(), hole.z(), hole.radius() + 16);
        int floor = floor(level, hole.x(), hole.z());
        assertTrue(floor < 0, "floor " + floor);
        // The block at the floor itself must be volcanic rock or blackstone.
        assertTrue(Terrain.volcanic(level.getBlockState(new BlockPos(hole.x(), floor, hole.z())))
                || level.getBlockState(new BlockPos(hole.x(), floor, hole.z())).is(Blocks.BLACKSTONE));
    }

    @Test
    void seamountsRiseInVolcanicRockUnderTheSea() {
        // Set once any of the three mounts shows both magma and a down-drag column; a mount
        // without a vent does not fail the test.
        boolean magma = false;
        for (SeamountField.Mount mount : SeamountField.nearest(SEED, 0, 0, 0.84F, 3)) {
            generate(level, mount.x(), mount.z(), mount.baseRadius());
            assertTrue(any(level, mount.x(), mount.z(), mount.craterRadius() + 2, 55, 61, Terrain::volcanic));
            // Y 63 within the crater must hold no solid block, so the mount stays under the sea.
            assertFalse(any(level, mount.x(), mount.z(), mount.craterRadius() + 2, 63, 63, BlockState::isSolid));
            // Some craters hold a magma vent under a down-drag bubble column.
            magma |= any(level, mount.x(), mount.z(), mount.baseRadius(), 31, 62, state -> state.is(Blocks.MAGMA_BLOCK))
                    && any(level, mount.x(), mount.z(), mount.baseRadius(), 31, 62,
                            state -> state.is(Blocks.BUBBLE_COLUMN) && state.getValue(BubbleColumnBlock.DRAG_DOWN));
        }
        assertTrue(magma);
    }

    @Test
    void basaltRidgesCarryPlantedBlackSmokers() {
        BasaltRidgeField.Chain chain = BasaltRidgeField.nearest(SEED, 0, 0, 0.88F, 1).getFirst();
        // Centre of the chain's bounding box, and half its longer side plus one: bounds 100..160
        // by 20..60 give (130, 40) and radius 31.
        int x = (chain.boundMinX() + chain.boundMaxX()) / 2;
        int z = (chain.boundMinZ() + chain.boundMaxZ()) / 2;
        int radius = Math.max(chain.boundMaxX() - chain.boundMinX(), chain.boundMaxZ() - chain.boundMinZ()) / 2 + 1;
        generate(level, x, z, radius);
        assertTrue(any(level, x, z, radius, 31, 62, state -> state.is(ModRegistry.BLACK_SMOKER.get())));
    }

    @Test
    void brinePoolsHoldBrineOverTheirCrust() {
        BrinePoolField.Pool pool = BrinePoolField.nearest(SEED, 0, 0, 0.78F, 1).getFirst();
        generate(level, pool.x(), pool.z(), pool.radius() + 16);
        // A switch expression over the enum with no default, so a new crust kind will not compile
        // until mapped here.
        BlockState crustBlock = switch (pool.crust()) {
            case CALCITE -> Blocks.CALCITE.defaultBlockState();
            case BASALTE -> Blocks.SMOOTH_BASALT.defaultBlockState();
            case TUFF -> Blocks.TUFF.defaultBlockState();
        };
        assertTrue(any(level, pool.x(), pool.z(), pool.radius(), 0, 31, state -> state.is(ModRegistry.BRINE.get())));
        // Compared with ==, so the crust must be exactly the block's default state; searched two
        // blocks wider than the pool.
        assertTrue(any(level, pool.x(), pool.z(), pool.radius() + 2, 0, 31, state -> state == crustBlock));
    }

    @Test
    void sargassumForestsGrowStalksToppedByAHead() {
        // Counts heads standing on a stalk of the same variant; the outer loop stops after the
        // first chunk that holds any.
        int found = 0;
        for (int cx = 0; cx < 64 && found == 0; cx++) {
            // Chunks along z 0 are loaded one at a time, up to 64, and only z 0 to 15 of each is
            // scanned.
            level.getChunk(cx, 0);
            for (int x = cx * 16; x < cx * 16 + 16; x++) {
                for (int z = 0; z < 16; z++) {
                    for (int y = 35; y < 63; y++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        if (level.getBlockState(pos).is(ModRegistry.SARGASSUM.get())
                                && level.getBlockState(pos.below()).is(ModRegistry.SARGASSUM_PLANT.get())
                                && level.getBlockState(pos.below()).getValue(com.fentetia.block.SargassumBlock.VARIANT)
                                        .equals(level.getBlockState(pos).getValue(com.fentetia.block.SargassumBlock.VARIANT))) {
                            found++;
                        }
                    }
                }
            }
        }
        assertTrue(found > 0);
    }

    @Test
    void nonOceanBiomesGetNoFeature() {
        ServerLevel plains = Loader.overworld(SEED, Loader.biome("plains", 0.8F));
        OceanRockField.Formation rock = OceanRockField.nearest(SEED, 0, 0, 0.76F, 0.28F, OceanRockField.Profile.PIC, 1).getFirst();
        generate(plains, rock.x(), rock.z(), 32);
        // Above OCEAN_FLOOR_Y + 1 and up to 100, only water or air may stand where the ocean rock
        // would be.
        assertFalse(any(plains, rock.x(), rock.z(), 24, Loader.OCEAN_FLOOR_Y + 1, 100, state -> !state.is(Blocks.WATER) && !state.isAir()));
    }

    @Test
    void configDecodedThroughTheCodecChangesWhatIsPlaced() {
        BlueHoleFeature feature = StructureModule.BLUE_HOLE.get();
        BlueHoleConfiguration shallow = feature.configCodec().decodeJson(JsonParser.parseString("{\"floor_y\": -20}"));
        assertEquals(-20, shallow.floorY());
        // 100 comes back as 8, so floor_y is bounded from above; an empty object gives -52.
        assertEquals(8, feature.configCodec().decodeJson(JsonParser.parseString("{\"floor_y\": 100}")).floorY());
        assertEquals(-52, feature.configCodec().decodeJson(JsonParser.parseString("{}")).floorY());

        BlueHoleField.Hole hole = BlueHoleField.nearest(SEED, 0, 0, 1).getFirst();
        ServerLevel deep = Loader.overworld(SEED, Loader.deepOcean());
        ServerLevel raised = Loader.overworld(SEED, Loader.deepOcean());
        // Places the feature in each chunk of a 5 by 5 square around the hole's chunk, the chunk
        // corner at Y -64, once per configuration in its own level.
        for (int cx = (hole.x() >> 4) - 2; cx <= (hole.x() >> 4) + 2; cx++) {
            for (int cz = (hole.z() >> 4) - 2; cz <= (hole.z() >> 4) + 2; cz++) {
                BlockPos origin = new BlockPos(cx << 4, -64, cz << 4);
                feature.place(new BlueHoleConfiguration(-52), deep, origin);
                feature.place(shallow, raised, origin);
            }
        }
        // The floors asked for differ by 32, yet only more than 15 blocks of difference is
        // required.
        assertTrue(floor(raised, hole.x(), hole.z()) > floor(deep, hole.x(), hole.z()) + 15);
    }

    @Test
    void boundAnchorsAreCarvedAndFound() {
        int siteX = 40000;
        int siteZ = 40000;
        // The bound lookup returns one site of radius 20 at (40000, 40000) whenever the asked
        // point lies within reach + 20 of it, and none otherwise.
        BlueHoleAnchors.bind((x, z, reach) -> Math.hypot(x - siteX, z - siteZ) <= reach + 20
                ? List.of(new BlueHoleAnchors.Site(siteX, siteZ, 20, false)) : List.of());
        // The binding is global, so finally clears it with null even when an assertion fails,
        // keeping the site out of other tests.
        try {
            ServerLevel lagoon = Loader.overworld(SEED, Loader.deepOcean());
            generate(lagoon, siteX, siteZ, 40);
            assertTrue(floor(lagoon, siteX, siteZ) < 0);

            // 60 blocks east of the site, the distance the line must report.
            net.minecraft.server.level.ServerPlayer player = Loader.join(lagoon, siteX + 60, siteZ);
            lagoon.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), "fentetia trou");
            String line = player.messages().getLast().getString();
            assertTrue(line.startsWith("trou bleu — lagon, rayon 20") && line.contains("(40000, 40000), à 60 blocs"), line);
        } finally {
            BlueHoleAnchors.bind(null);
        }
    }
}
