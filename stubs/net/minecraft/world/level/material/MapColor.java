// Stand-in for Minecraft 1.21.1's MapColor: the colours the mod names.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor COLOR_CYAN = new MapColor();
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor COLOR_BROWN = new MapColor();

    private MapColor() {
    }
}
