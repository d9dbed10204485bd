// Stand-in for Minecraft's Registry: ids bound to registered objects.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    /**
     * A value registered twice just gets the new id here; the game's registry throws.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.keys.put(value, id);
        return value;
    }

    /** The id the value was registered under, or null when it was never registered. */
    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
