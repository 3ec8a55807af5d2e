// Stand-in for Minecraft 1.21.1's LivingEntity: health, and hurt lowering it.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private DamageSource lastDamageSource;

    protected LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() {
        return health;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isDeadOrDying();
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    /**
     * Takes the full amount off health, with none of the game's armour, invulnerability time or
     * events.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying()) {
            return false;
        }
        lastDamageSource = source;
        health = Math.max(0.0F, health - amount);
        return true;
    }
}
