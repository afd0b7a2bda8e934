// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The server's registered values, looked up by key. */
public final class RegistryAccess {

    private final Map<ResourceKey<?>, Holder<?>> entries = new HashMap<>();

    public <T> Holder<T> register(ResourceKey<T> key, T value) {
        Holder<T> holder = new Holder<>(value);
        entries.put(key, holder);
        return holder;
    }

    /** @throws IllegalStateException for a key that was never registered */
    @SuppressWarnings("unchecked")
    public <T> Holder<T> getOrThrow(ResourceKey<T> key) {
        Holder<?> holder = entries.get(key);
        if (holder == null) {
            throw new IllegalStateException("Missing registry entry: " + key);
        }
        return (Holder<T>) holder;
    }
}
