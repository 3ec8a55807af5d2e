/*
 * Client particle for the bubbles of a black smoker. Provider builds one from each spawn request,
 * with the given velocity and a sprite from the type's set. On each tick the particle moves by
 * that unchanged velocity, and it removes itself as soon as its block holds no water.
 */
package com.fentetia.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.tags.FluidTags;

/**
 * Bubble of a black smoker: rises with the motion it is given and ends once it leaves the water.
 */
public class SmokerBubbleParticle extends TextureSheetParticle {

    protected SmokerBubbleParticle(ClientLevel level, double x, double y, double z,
            double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Friction 1 and gravity 0 keep the spawned velocity constant, so a bubble moves in a
        // straight line until its lifetime or the water runs out.
        this.friction = 1.0F;
        this.gravity = 0.0F;
        // Lives 40 to 59 ticks.
        this.lifetime = 40 + random.nextInt(20);
        pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Checked after super.tick() has moved it, so a bubble that crosses the surface is dropped
        // on that same tick. For example, one spawned at y 62.95 rising 0.02 a tick reaches 63.01
        // on its third tick and goes if block 63 holds no water.
        if (!level.getFluidState(BlockPos.containing(x, y, z)).is(FluidTags.WATER)) {
            remove();
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Opaque sheet: the bubble texture is drawn without blending.
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        /**
         * Sprite set of the particle type, handed to each new particle so pickSprite can choose
         * from it.
         */
        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd) {
            return new SmokerBubbleParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
