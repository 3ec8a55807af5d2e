// Stand-in for Minecraft 1.21.1's BlockTags: the block tags the mod reads. Blocks binds vanilla's
// members among the blocks the stand-in has.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> SAND = create("sand");
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = create("base_stone_overworld");
    public static final TagKey<Block> TERRACOTTA = create("terracotta");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> SAPLINGS = create("saplings");
    public static final TagKey<Block> FLOWERS = create("flowers");
    public static final TagKey<Block> CORALS = create("corals");
    public static final TagKey<Block> WALL_CORALS = create("wall_corals");
    public static final TagKey<Block> FEATURES_CANNOT_REPLACE = create("features_cannot_replace");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
