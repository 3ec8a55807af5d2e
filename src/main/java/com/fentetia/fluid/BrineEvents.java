package com.fentetia.fluid;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Dégâts de la saumure : un point de dégât par seconde pour les joueurs et les
 * créatures qui s'y trouvent, côté serveur uniquement.
 */
@EventBusSubscriber(modid = "fentetia")
public final class BrineEvents {

    private BrineEvents() {}

    /** Tick entité : un coup par seconde dans la saumure. */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Only living entities can take damage; anything else leaves at once.
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        if (living.level().isClientSide || living.isSpectator()) return;
        if (living.isDeadOrDying()) return;
        // Other living entities that are neither players nor mobs are never hurt.
        if (!(living instanceof Player) && !(living instanceof Mob)) return;

        // Une fois toutes les 20 ticks, soit environ une seconde.
        if ((living.tickCount % 20) != 0) return;
        // The fluid lookup comes after the tick filter, so it runs only once every 20 ticks per
        // entity.
        if (!living.isInFluidType(BrineFluids.TYPE.get())) return;

        living.hurt(living.damageSources().source(BrineFluids.DAMAGE),
            BrineFluids.DAMAGE_PER_SECOND);
    }
}
