// Stand-in for Minecraft 1.21.1's ParticleEngine: providers by type, with sprite sets read from
// assets/<namespace>/particles/<name>.json; a texture of a mod's namespace missing from the assets
// fails, as in the game. Keeps and ticks the live particles.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(spriteSet(BuiltInRegistries.PARTICLE_TYPE.getKey(type))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(ClientLevel level, T options,
            double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        // A type with no provider throws here, while Minecraft's engine gives null for it.
        if (provider == null) {
            throw new IllegalStateException("No particle provider for " + BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()));
        }
        Particle particle = provider.createParticle(options, level, x, y, z, dx, dy, dz);
        if (particle != null) {
            // The list has no cap, unlike Minecraft's, which keeps at most 16384 particles per
            // render type and drops the oldest.
            particles.add(particle);
        }
        return particle;
    }

    public List<Particle> particles() {
        return particles;
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) {
            particle.tick();
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    private static SpriteSet spriteSet(ResourceLocation id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        JsonElement json = read("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
        for (JsonElement texture : json.getAsJsonObject().getAsJsonArray("textures")) {
            ResourceLocation name = ResourceLocation.parse(texture.getAsString());
            String file = "assets/" + name.getNamespace() + "/textures/particle/" + name.getPath() + ".png";
            if (!name.getNamespace().equals("minecraft") && ParticleEngine.class.getClassLoader().getResource(file) == null) {
                throw new IllegalStateException("Missing texture " + file + " for particle " + id);
            }
            sprites.add(new TextureAtlasSprite(name));
        }
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        };
    }

    private static JsonElement read(String path) {
        InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("Missing resource " + path);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
