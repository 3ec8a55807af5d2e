// Stand-in for Minecraft 1.21.1's RegistryAccess: the built-in registries and those loaded from data.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> loaded = new HashMap<>();

    public void add(Registry<?> registry) {
        loaded.put(registry.key(), registry);
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = loaded.get(key);
        if (registry == null) {
            registry = BuiltInRegistries.byKey((ResourceKey<? extends Registry<Object>>) (ResourceKey<?>) key);
        }
        return Optional.ofNullable((Registry<E>) registry);
    }

    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }
}
