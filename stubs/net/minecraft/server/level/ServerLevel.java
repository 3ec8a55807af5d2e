// Stand-in for Minecraft 1.21.1's ServerLevel, also the WorldGenLevel features get: a seed, the
// server, and chunks generated the first time getChunk asks for them, by running the placed
// features that the biome modifiers give the level's biome, in step order, from the chunk's lowest
// corner.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final List<PlacedFeature> features;
    private final Set<Long> generated = new HashSet<>();

    public ServerLevel(MinecraftServer server, long seed, Holder<Biome> biome, int floorY, List<PlacedFeature> features) {
        super(false, server.registryAccess(), biome, floorY, seed);
        this.server = server;
        this.seed = seed;
        this.features = features;
    }

    public long getSeed() {
        return seed;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    /** Generates the chunk once: its features run from its lowest corner. */
    public void getChunk(int chunkX, int chunkZ) {
        if (!generated.add(BlockPos.asLong(chunkX, 0, chunkZ))) {
            return;
        }
        BlockPos origin = new BlockPos(chunkX << 4, getMinBuildHeight(), chunkZ << 4);
        for (PlacedFeature feature : features) {
            feature.place(this, origin);
        }
    }
}
