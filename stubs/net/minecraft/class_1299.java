// Stand-in for Minecraft's EntityType: creates its entities at their registered size.
package net.minecraft;

public class class_1299<T extends class_1297> implements class_5575<class_1297, T> {
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt",
            class_1300.<class_1538>method_5903(class_1538::new, class_1311.field_17715).method_17687(0.0F, 0.0F));
    public static final class_1299<class_1542> field_6052 = register("item",
            class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F));
    /** Players are made by the server when they join, never by the type. */
    public static final class_1299<class_1657> field_6097 = register("player",
            class_1300.<class_1657>method_5903((type, world) -> null, class_1311.field_17715).method_17687(0.6F, 1.8F));

    private final class_4049<T> factory;
    final class_4048 dimensions;

    private class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String name, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(name), builder.method_5905(name));
    }

    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T method_31796(class_1297 entity) {
        return entity.method_5864() == this ? (T) entity : null;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = new class_4048(0.6F, 1.8F);

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            // The spawn group is dropped here, while Minecraft's builder keeps it for the type.
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.dimensions = new class_4048(width, height);
            return this;
        }

        /** Tracking range and interval matter only to a network; the local host sends every tick. */
        public class_1300<T> method_27299(int range) {
            return this;
        }

        public class_1300<T> method_27300(int interval) {
            return this;
        }

        /** No fire is simulated, so immunity changes nothing here. */
        public class_1300<T> method_19947() {
            return this;
        }

        public class_1299<T> method_5905(String name) {
            // The name is unused here; Minecraft's build uses it to look up the type's data-fixer
            // schema.
            return new class_1299<>(factory, dimensions);
        }
    }
}
