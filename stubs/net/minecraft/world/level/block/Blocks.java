// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks the mod and the stand-in's terrain name,
// registered under minecraft:, with vanilla's tag membership among them. Water, bubble columns
// and the waterlogged sea plants hold water.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = solid("stone", BlockTags.BASE_STONE_OVERWORLD);
    public static final Block GRANITE = solid("granite", BlockTags.BASE_STONE_OVERWORLD);
    public static final Block DIORITE = solid("diorite", BlockTags.BASE_STONE_OVERWORLD);
    public static final Block ANDESITE = solid("andesite", BlockTags.BASE_STONE_OVERWORLD);
    public static final Block DEEPSLATE = solid("deepslate", BlockTags.BASE_STONE_OVERWORLD);
    public static final Block TUFF = solid("tuff", BlockTags.BASE_STONE_OVERWORLD);
    public static final Block CALCITE = solid("calcite");
    public static final Block BEDROCK = solid("bedrock", BlockTags.FEATURES_CANNOT_REPLACE);
    public static final Block BARRIER = solid("barrier");
    public static final Block SAND = solid("sand", BlockTags.SAND);
    public static final Block GRAVEL = solid("gravel");
    public static final Block CLAY = solid("clay");
    public static final Block MUD = solid("mud", BlockTags.DIRT);
    public static final Block SANDSTONE = solid("sandstone");
    public static final Block SMOOTH_SANDSTONE = solid("smooth_sandstone");
    public static final Block BASALT = register("basalt", new RotatedPillarBlock(Properties.of()));
    public static final Block SMOOTH_BASALT = solid("smooth_basalt");
    public static final Block BLACKSTONE = solid("blackstone");
    public static final Block COBBLESTONE = solid("cobblestone");
    public static final Block DRIPSTONE_BLOCK = solid("dripstone_block");
    /**
     * A plain block here, while the game's magma block hurts entities standing on it and turns
     * water above it into a downward bubble column.
     */
    public static final Block MAGMA_BLOCK = solid("magma_block");
    public static final Block OBSIDIAN = solid("obsidian");
    public static final Block ICE = solid("ice");
    public static final Block FROSTED_ICE = solid("frosted_ice");
    public static final Block PRISMARINE = solid("prismarine");
    public static final Block PRISMARINE_BRICKS = solid("prismarine_bricks");
    public static final Block DARK_PRISMARINE = solid("dark_prismarine");
    /**
     * No light here; the game's sea lantern gives off light level 15.
     */
    public static final Block SEA_LANTERN = solid("sea_lantern");
    public static final Block GOLD_ORE = solid("gold_ore");
    public static final Block DEEPSLATE_GOLD_ORE = solid("deepslate_gold_ore");
    public static final Block DIAMOND_ORE = solid("diamond_ore");
    public static final Block DEEPSLATE_DIAMOND_ORE = solid("deepslate_diamond_ore");
    public static final Block MANGROVE_ROOTS = solid("mangrove_roots");
    public static final Block MUDDY_MANGROVE_ROOTS = solid("muddy_mangrove_roots", BlockTags.DIRT);
    public static final Block BEE_NEST = solid("bee_nest");
    public static final Block BEEHIVE = solid("beehive");
    public static final Block MUSHROOM_STEM = solid("mushroom_stem");
    public static final Block RED_MUSHROOM_BLOCK = solid("red_mushroom_block");
    public static final Block BROWN_MUSHROOM_BLOCK = solid("brown_mushroom_block");
    public static final Block BAMBOO = solid("bamboo");
    public static final Block AZALEA = solid("azalea", BlockTags.SAPLINGS);
    public static final Block FLOWERING_AZALEA = solid("flowering_azalea", BlockTags.SAPLINGS, BlockTags.FLOWERS);
    public static final Block SNOW = plant("snow");
    public static final Block SHORT_GRASS = plant("short_grass");
    public static final Block TALL_GRASS = plant("tall_grass");
    public static final Block FERN = plant("fern");
    public static final Block LARGE_FERN = plant("large_fern");
    public static final Block DEAD_BUSH = plant("dead_bush");
    public static final Block BAMBOO_SAPLING = plant("bamboo_sapling");
    public static final Block MANGROVE_PROPAGULE = plant("mangrove_propagule", BlockTags.SAPLINGS, BlockTags.FLOWERS);
    public static final Block COCOA = plant("cocoa");
    public static final Block MOSS_CARPET = plant("moss_carpet");
    /**
     * No collision here, though the game's lily pad has a thin collision shape that entities can
     * stand on.
     */
    public static final Block LILY_PAD = plant("lily_pad");
    public static final Block VINE = plant("vine");
    public static final Block CAVE_VINES = plant("cave_vines");
    public static final Block CAVE_VINES_PLANT = plant("cave_vines_plant");
    public static final Block TWISTING_VINES = plant("twisting_vines");
    public static final Block TWISTING_VINES_PLANT = plant("twisting_vines_plant");
    public static final Block WEEPING_VINES = plant("weeping_vines");
    public static final Block WEEPING_VINES_PLANT = plant("weeping_vines_plant");
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().replaceable().liquid()));
    public static final Block BUBBLE_COLUMN = register("bubble_column", new BubbleColumnBlock(Properties.of().noCollission().replaceable().liquid()));
    public static final Block KELP = seaPlant("kelp");
    public static final Block KELP_PLANT = seaPlant("kelp_plant");
    public static final Block SEAGRASS = seaPlant("seagrass");
    public static final Block TALL_SEAGRASS = seaPlant("tall_seagrass");
    public static final Block SEA_PICKLE = seaPlant("sea_pickle");

    private Blocks() {
    }

    @SafeVarargs
    private static Block solid(String name, TagKey<Block>... tags) {
        return register(name, new Block(Properties.of()), tags);
    }

    @SafeVarargs
    private static Block plant(String name, TagKey<Block>... tags) {
        return register(name, new Block(Properties.of().noCollission().replaceable()), tags);
    }

    /** A plant that stands in water and holds it. */
    private static Block seaPlant(String name) {
        // The water fluid whatever the state: the game's kelp and seagrass behave so, but a sea
        // pickle holds water only when waterlogged.
        return register(name, new Block(Properties.of().noCollission()) {
            @Override
            protected FluidState getFluidState(BlockState state) {
                return Fluids.WATER.defaultFluidState();
            }
        });
    }

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        // Tags are bound from the keys given here, where the game fills them from data packs when
        // they load.
        Holder.Reference<Block> holder = BuiltInRegistries.BLOCK.register(
                ResourceKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)), block);
        holder.bindTags(Set.of(tags));
        return block;
    }
}
