// Stand-in for Minecraft 1.21.1's Fluids: empty, water and flowing water, registered with the
// water fluid tag.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Unlike the game's Fluids, no lava or flowing lava is registered here.
 */
public final class Fluids {
    private static final FluidType WATER_TYPE = new FluidType(FluidType.Properties.create());
    private static final FluidType EMPTY_TYPE = new FluidType(FluidType.Properties.create().canConvertToSource(false));

    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override
        public Item getBucket() {
            return Items.AIR;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            return Blocks.AIR.defaultBlockState();
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public FluidType getFluidType() {
            return EMPTY_TYPE;
        }
    });
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Water(false));
    public static final FlowingFluid WATER = register("water", new Water(true));

    private Fluids() {
    }

    private static <T extends Fluid> T register(String name, T fluid) {
        Holder.Reference<Fluid> holder = BuiltInRegistries.FLUID.register(
                ResourceKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(name)), fluid);
        if (fluid instanceof Water) {
            // Tags are bound at registration here, while the game binds fluid tags later, from
            // data packs.
            holder.bindTags(Set.of(FluidTags.WATER));
        }
        return fluid;
    }

    private static final class Water extends FlowingFluid {
        private final boolean source;

        private Water(boolean source) {
            this.source = source;
        }

        @Override
        public Fluid getSource() {
            return WATER;
        }

        @Override
        public Item getBucket() {
            return Items.WATER_BUCKET;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            // Every water state gives the default water block here, while the game sets the
            // block's level from the fluid state.
            return Blocks.WATER.defaultBlockState();
        }

        @Override
        public boolean isSource(FluidState state) {
            return source;
        }

        @Override
        public FluidType getFluidType() {
            return WATER_TYPE;
        }
    }
}
