// Stand-in for Minecraft 1.21.1's DamageType, as read from data/*/damage_type/*.json.
package net.minecraft.world.damagesource;

/**
 * Scaling, effects and death message type are absent here, unlike vanilla.
 */
public record DamageType(String msgId, float exhaustion) {
}
