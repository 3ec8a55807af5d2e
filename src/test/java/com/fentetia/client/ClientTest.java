/*
 * Tests the client registrations. Each smoker particle type must spawn through its own provider,
 * with a sprite named after the type, and move exactly by its spawn velocity. The bubble must die
 * at the water surface. The brine block and the bucket's tinted layer must get the brine colour.
 */
package com.fentetia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fentetia.ModRegistry;
import com.fentetia.client.particle.SmokerBubbleParticle;
import com.fentetia.client.particle.SmokerInkParticle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import standin.Loader;

/** Job 7: the client registrations: particle providers with their sprites, and the brine tint. */
class ClientTest {
    @BeforeAll
    static void load() {
        Loader.load(Dist.CLIENT);
    }

    private static Particle spawn(ClientLevel level, net.minecraft.core.particles.SimpleParticleType type,
            double y, double dx, double dy, double dz) throws ReflectiveOperationException {
        // Clears the particle list so that its first entry afterwards is the particle just added.
        Loader.PARTICLES.particles().clear();
        level.addParticle(type, 0.5, y, 0.5, dx, dy, dz);
        Particle particle = Loader.PARTICLES.particles().getFirst();
        // The field is not public, so it is read by reflection; the sprite's name must equal the
        // particle type's id.
        Field sprite = TextureSheetParticle.class.getDeclaredField("sprite");
        sprite.setAccessible(true);
        assertEquals(BuiltInRegistries.PARTICLE_TYPE.getKey(type), ((TextureAtlasSprite) sprite.get(particle)).name());
        return particle;
    }

    @Test
    void smokerParticlesComeFromTheirProvidersAndMoveAsGiven() throws ReflectiveOperationException {
        ClientLevel level = Loader.clientLevel(5L, Loader.deepOcean());
        // Ink spawned at (0.5, 40, 0.5) with a velocity of (0.004, 0.01, -0.002) per tick.
        Particle ink = spawn(level, ModRegistry.SMOKER_INK.get(), 40.0, 0.004, 0.01, -0.002);
        assertInstanceOf(SmokerInkParticle.class, ink);
        Loader.PARTICLES.tick();
        Loader.PARTICLES.tick();
        Vec3 at = ink.getPos();
        // Two ticks with no drag or gravity move it by exactly twice its velocity: x 0.5 + 2 ×
        // 0.004 = 0.508, y 40 + 2 × 0.01 = 40.02, z 0.5 − 2 × 0.002 = 0.496.
        assertEquals(0.508, at.x, 1e-9);
        assertEquals(40.02, at.y, 1e-9);
        assertEquals(0.496, at.z, 1e-9);
        assertTrue(ink.isAlive());

        // Bubble 0.05 below the top of water block 62, rising 0.02 a tick.
        Particle bubble = spawn(level, ModRegistry.SMOKER_BUBBLE.get(), 62.95, 0.0, 0.02, 0.0);
        assertInstanceOf(SmokerBubbleParticle.class, bubble);
        Loader.PARTICLES.tick();
        // After one tick it is at 62.97, still in water.
        assertTrue(bubble.isAlive());
        Loader.PARTICLES.tick();
        Loader.PARTICLES.tick();
        // The third tick takes it to 63.01, out of the water, where its own check removes it.
        assertFalse(bubble.isAlive());
    }

    @Test
    void brineBlockAndBucketShareTheBrineColour() {
        // The block colour does not depend on level or position: null for both must still give the
        // brine tint.
        assertEquals(-12723020, Loader.BLOCK_COLORS.getColor(ModRegistry.BRINE.get().defaultBlockState(), null, null, 0));
        assertEquals(-12723020, Loader.ITEM_COLORS.getColor(new ItemStack(ModRegistry.BRINE_BUCKET.get()), 1));
        // Only layer 1 of the bucket is tinted; layer 0 gets -1, meaning no tint.
        assertEquals(-1, Loader.ITEM_COLORS.getColor(new ItemStack(ModRegistry.BRINE_BUCKET.get()), 0));
    }
}
