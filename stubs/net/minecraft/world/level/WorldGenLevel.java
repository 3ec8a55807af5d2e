// Stand-in for Minecraft 1.21.1's WorldGenLevel: the level a feature places blocks in.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends LevelReader {
    ServerLevel getLevel();

    boolean setBlock(BlockPos pos, BlockState state, int flags);
}
