// Stand-in for Minecraft 1.21.1's Level: a flat ocean world (bedrock at the bottom, stone, three
// layers of sand up to the floor height, water below sea level 63, then air), whose changes are
// kept sparsely; its block entities, entities and game time. No physics: entities move only when
// told to.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level implements LevelReader {
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static final int SEA_LEVEL = 63;

    public final boolean isClientSide;
    public final RandomSource random;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final Holder<Biome> biome;
    private final int floorY;
    private final Long2ObjectOpenHashMap<BlockState> changes = new Long2ObjectOpenHashMap<>();
    // Highest changed y of each column, so heightmaps start their scan there.
    private final Long2IntOpenHashMap columnTop = new Long2IntOpenHashMap();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(boolean isClientSide, RegistryAccess registryAccess, Holder<Biome> biome, int floorY, long seed) {
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
        this.biome = biome;
        this.floorY = floorY;
        columnTop.defaultReturnValue(Integer.MIN_VALUE);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        if (y < MIN_Y || y >= MAX_Y) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState changed = changes.get(pos.asLong());
        if (changed != null) {
            return changed;
        }
        if (y == MIN_Y) {
            return Blocks.BEDROCK.defaultBlockState();
        }
        if (y <= floorY) {
            return (y > floorY - 3 ? Blocks.SAND : Blocks.STONE).defaultBlockState();
        }
        return (y < SEA_LEVEL ? Blocks.WATER : Blocks.AIR).defaultBlockState();
    }

    /** Stores the state; a block entity comes and goes with its block. Flags are not read. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // No neighbour updates, shape updates or lighting follow, and the block's place and remove
        // hooks are not called, unlike the game.
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) {
            return false;
        }
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        changes.put(at.asLong(), state);
        long column = BlockPos.asLong(at.getX(), 0, at.getZ());
        columnTop.put(column, Math.max(columnTop.get(column), at.getY()));
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(at);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(at, state);
                if (blockEntity != null) {
                    blockEntities.put(at, blockEntity);
                }
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = Math.max(columnTop.get(BlockPos.asLong(x, 0, z)), SEA_LEVEL);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = top; y >= MIN_Y; y--) {
            if (type.isOpaque(getBlockState(cursor.set(x, y, z)))) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /**
     * One biome for every position, where the game looks it up per position.
     */
    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    @Override
    public int getMinBuildHeight() {
        return MIN_Y;
    }

    @Override
    public int getMaxBuildHeight() {
        return MAX_Y;
    }

    @Override
    public int getSeaLevel() {
        return SEA_LEVEL;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Spectators are not skipped, where the game's two-argument form leaves them out.
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** One game tick: time, then block entities through their block's ticker, then entities. */
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            tickBlockEntity(blockEntity);
        }
        for (Entity entity : List.copyOf(entities)) {
            tickEntity(entity);
        }
    }

    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = getBlockState(blockEntity.getBlockPos());
        // The ticker is asked for on every tick, where the game asks once when the block entity is
        // added.
        @SuppressWarnings("unchecked")
        BlockEntityTicker<T> ticker = (BlockEntityTicker<T>) ((EntityBlock) state.getBlock())
                .getTicker(this, state, blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }

    /** The entity's tick, then EntityTickEvent.Post on the game bus, on both sides as in the game. */
    private void tickEntity(Entity entity) {
        entity.tick();
        // Only Post is posted; the game posts a cancellable EntityTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }
}
