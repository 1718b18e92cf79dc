// Stand-in for Minecraft's RegistryKey: interned, so equal keys are the same object.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5321<T> {
    private static final Map<String, class_5321<?>> INTERNED = new ConcurrentHashMap<>();

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return (class_5321<T>) INTERNED.computeIfAbsent(registry.value + " / " + value,
                k -> new class_5321<>(registry.value, value));
    }

    /** The key of a registry itself. */
    @SuppressWarnings("unchecked")
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        class_2960 root = new class_2960("root");
        return (class_5321<class_2378<T>>) INTERNED.computeIfAbsent(root + " / " + registry,
                k -> new class_5321<>(root, registry));
    }

    public class_2960 method_29177() {
        return value;
    }

    /**
     * Prints without the ResourceKey[...] wrapper that Minecraft's RegistryKey puts around
     * registry and value.
     */
    @Override
    public String toString() {
        return registry + " / " + value;
    }
}
