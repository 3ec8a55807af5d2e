// Stand-in for NeoForge 21.1's DynamicFluidContainerModel: only its Colors handler, which tints the
// fluid layer (tint index 1) of a bucket with its fluid type's tint.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

public final class DynamicFluidContainerModel {
    private DynamicFluidContainerModel() {
    }

    public static class Colors implements ItemColor {
        @Override
        public int getColor(ItemStack stack, int tintIndex) {
            // Only bucket items get a tint here; NeoForge's handler reads the fluid held by any
            // container stack.
            if (tintIndex != 1 || !(stack.getItem() instanceof BucketItem bucket)) {
                return 0xFFFFFFFF;
            }
            return IClientFluidTypeExtensions.of(bucket.content.getFluidType()).getTintColor();
        }
    }
}
