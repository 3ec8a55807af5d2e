// Stand-in for Minecraft 1.21.1's GameType.
package net.minecraft.world.level;

/**
 * Creative and adventure are absent here, unlike vanilla.
 */
public enum GameType {
    SURVIVAL, SPECTATOR
}
