package com.fentetia.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Ink of a black smoker: a dark, slow cloud that keeps the drift it is given, so the mass roils,
 * and fades out over its life.
 */
public class SmokerInkParticle extends TextureSheetParticle {
    private static final float START_ALPHA = 0.85F;

    protected SmokerInkParticle(ClientLevel level, double x, double y, double z,
            double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // No drag and no gravity: the drift stays as spawned.
        this.friction = 1.0F;
        this.gravity = 0.0F;
        // The cloud lives 60 to 99 ticks.
        this.lifetime = 60 + random.nextInt(40);
        // A near-black tint on the sprite.
        setColor(0.08F, 0.08F, 0.09F);
        setAlpha(START_ALPHA);
        pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Alpha falls linearly from 0.85 to 0 at the end of life. For example, at age 30 of 60 it
        // is 0.425.
        setAlpha(START_ALPHA * (1.0F - (float) age / lifetime));
    }

    @Override
    public ParticleRenderType getRenderType() {
        // The translucent sheet is what lets the falling alpha show.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd) {
            return new SmokerInkParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
