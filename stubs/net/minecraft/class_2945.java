// Stand-in for Minecraft's DataTracker: an entity's synced values; a change calls onTrackedDataSet.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1297 entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public class_2945(class_1297 entity) {
        this.entity = entity;
    }

    /**
     * Ids come from one counter shared by all classes, and owner and handler are ignored;
     * Minecraft numbers ids per entity class.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        return new class_2940<>(NEXT_ID.getAndIncrement());
    }

    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.putIfAbsent(key.id, value) != null) throw new IllegalArgumentException("data " + key.id + " tracked twice");
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.id)) throw new IllegalArgumentException("data " + key.id + " is not tracked");
        return (T) values.get(key.id);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!Objects.equals(method_12789(key), value)) {
            values.put(key.id, value);
            entity.method_5674(key);
        }
    }
}
