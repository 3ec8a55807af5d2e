// Stand-in for Minecraft 1.21.1's BlockState: one canonical state of a block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
    }

    public boolean isAir() {
        return owner.properties().isAir;
    }

    /** Solid: a block with collision that is neither a liquid nor air. */
    public boolean isSolid() {
        // The game derives solidity from the collision shape, not from these flags.
        BlockBehaviour.Properties properties = owner.properties();
        return properties.hasCollision && !properties.liquid && !properties.isAir;
    }

    /** The stand-in has full cubes only: every solid block is sturdy on every face. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
        return isSolid();
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.randomTick(this, level, pos, random);
    }
}
