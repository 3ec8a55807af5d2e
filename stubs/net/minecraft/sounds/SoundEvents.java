// Stand-in for Minecraft 1.21.1's SoundEvents: the sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BUCKET_FILL = new SoundEvent(ResourceLocation.withDefaultNamespace("item.bucket.fill"));
    public static final SoundEvent BUCKET_EMPTY = new SoundEvent(ResourceLocation.withDefaultNamespace("item.bucket.empty"));
    public static final SoundEvent FIRE_EXTINGUISH = new SoundEvent(ResourceLocation.withDefaultNamespace("block.fire.extinguish"));

    private SoundEvents() {
    }
}
