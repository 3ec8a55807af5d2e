// Stand-in for Minecraft 1.21.1's ClientLevel: the client side of the stand-in world; addParticle
// makes the particle through the provider registered for its type, and ticks tick the particles.
package net.minecraft.client.multiplayer;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel extends Level {
    private final ParticleEngine particleEngine;

    public ClientLevel(RegistryAccess registryAccess, Holder<Biome> biome, int floorY, long seed, ParticleEngine particleEngine) {
        super(true, registryAccess, biome, floorY, seed);
        this.particleEngine = particleEngine;
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Made unconditionally; Minecraft filters particles by distance and setting.
        particleEngine.createParticle(this, particle, x, y, z, dx, dy, dz);
    }

    @Override
    public void tick() {
        super.tick();
        particleEngine.tick();
    }
}
