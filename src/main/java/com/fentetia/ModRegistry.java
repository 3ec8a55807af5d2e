/*
 * Declares the deferred registers for blocks, items, block entity types and particle types, plus a
 * holder for each entry; ModMain attaches these registers to the bus. Every entry is built inside
 * a supplier. Several suppliers call get() on another holder, such as the brine fluid or a block,
 * so each works only once that holder has been filled. Blocks share ids with their block items and
 * the block entity type under the fentetia namespace.
 */
package com.fentetia;

import com.fentetia.block.BlackSmokerBlock;
import com.fentetia.block.BlackSmokerBlockEntity;
import com.fentetia.block.SargassumBlock;
import com.fentetia.block.SargassumPlantBlock;
import com.fentetia.fluid.BrineFluids;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central registry for the mod's blocks, items, block entities and particle types.
 */
public final class ModRegistry {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, ModMain.MODID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, ModMain.MODID);
    public static final DeferredRegister<BlockEntityType<?>> TILE_ENTITIES = DeferredRegister.create(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            ModMain.MODID
    );
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(
            BuiltInRegistries.PARTICLE_TYPE,
            ModMain.MODID
    );

    /**
     * The in-world brine block is replaceable, has no collision, drops nothing and is destroyed
     * when a piston pushes it. Its supplier reads BrineFluids.SOURCE, so the source fluid must
     * already be registered when this block is created.
     */
    public static final DeferredHolder<Block, LiquidBlock> BRINE = BLOCKS.register(
            "brine",
            () -> new LiquidBlock(
                    BrineFluids.SOURCE.get(),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_CYAN)
                            .replaceable()
                            .noCollission()
                            .strength(100f)
                            .pushReaction(PushReaction.DESTROY)
                            .noLootTable()
                            .liquid()
                            .sound(SoundType.EMPTY)
            )
    );

    /**
     * strength(1.25f, 4.2f) sets hardness 1.25 and blast resistance 4.2. With
     * requiresCorrectToolForDrops, the block drops only when broken with a suitable tool.
     * noOcclusion stops it from hiding the faces of neighbouring blocks.
     */
    public static final DeferredHolder<Block, Block> BLACK_SMOKER = BLOCKS.register(
            "fentetia_black_smoker",
            () -> new BlackSmokerBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BLACK)
                            .instrument(NoteBlockInstrument.BASEDRUM)
                            .strength(1.25f, 4.2f)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
                            .sound(SoundType.BASALT)
            )
    );

    /**
     * Of the two sargassum blocks, only this one receives random ticks. Both break instantly, have
     * no collision and are destroyed by pistons.
     */
    public static final DeferredHolder<Block, Block> SARGASSUM = BLOCKS.register(
            "fentetia_sargassum",
            () -> new SargassumBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BROWN)
                            .instabreak()
                            .noCollission()
                            .noOcclusion()
                            .pushReaction(PushReaction.DESTROY)
                            .randomTicks()
                            .sound(SoundType.WET_GRASS)
            )
    );

    public static final DeferredHolder<Block, Block> SARGASSUM_PLANT = BLOCKS.register(
            "fentetia_sargassum_plant",
            () -> new SargassumPlantBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BROWN)
                            .instabreak()
                            .noCollission()
                            .noOcclusion()
                            .pushReaction(PushReaction.DESTROY)
                            .sound(SoundType.WET_GRASS)
            )
    );

    /**
     * The bucket places BrineFluids.SOURCE. craftRemainder leaves an empty vanilla bucket in the
     * grid when the bucket is used as a crafting ingredient, and stacksTo(1) keeps it unstackable.
     */
    public static final DeferredHolder<Item, BucketItem> BRINE_BUCKET = ITEMS.register(
            "brine_bucket",
            () -> new BucketItem(
                    BrineFluids.SOURCE.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
            )
    );

    /**
     * Shares the id "fentetia_black_smoker" with its block, so one name covers block and item.
     */
    public static final DeferredHolder<Item, Item> BLACK_SMOKER_ITEM = ITEMS.register(
            "fentetia_black_smoker",
            () -> new BlockItem(BLACK_SMOKER.get(), new Item.Properties())
    );

    /**
     * Placing this item puts down SARGASSUM, not SARGASSUM_PLANT. The plant block has no item
     * registered here.
     */
    public static final DeferredHolder<Item, Item> SARGASSUM_ITEM = ITEMS.register(
            "fentetia_sargassum",
            () -> new BlockItem(SARGASSUM.get(), new Item.Properties())
    );

    /**
     * The type accepts only BLACK_SMOKER as a valid block and creates BlackSmokerBlockEntity
     * through its constructor. Its supplier needs the block holder to be filled.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BlackSmokerBlockEntity>> BLACK_SMOKER_BE = TILE_ENTITIES.register(
            "fentetia_black_smoker",
            () -> BlockEntityType.Builder.of(BlackSmokerBlockEntity::new, BLACK_SMOKER.get()).build(null)
    );

    /**
     * Passing false leaves these particles under the client's normal particle limits. Neither type
     * carries extra data, so the client binds each one directly to a sprite-set provider.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKER_INK = PARTICLE_TYPES.register(
            "smoker_ink",
            () -> new SimpleParticleType(false)
    );

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKER_BUBBLE = PARTICLE_TYPES.register(
            "smoker_bubble",
            () -> new SimpleParticleType(false)
    );

    private ModRegistry() {
    }
}
