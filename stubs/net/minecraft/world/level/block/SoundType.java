// Stand-in for Minecraft 1.21.1's SoundType: the sound sets the mod names.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType EMPTY = new SoundType();
    public static final SoundType BASALT = new SoundType();
    public static final SoundType WET_GRASS = new SoundType();

    private SoundType() {
    }
}
