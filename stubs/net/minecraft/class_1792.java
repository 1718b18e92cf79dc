// Stand-in for Minecraft's Item: settings, use on a block, and the tick while carried.
package net.minecraft;

public class class_1792 implements class_1935 {
    final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** Called each tick for every stack in a player's inventory; plain items do nothing. */
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    public static class class_1793 {
        int maxCount = 64;
        boolean fireproof;

        public class_1793 method_7889(int count) {
            this.maxCount = count;
            return this;
        }

        public class_1793 method_24359() {
            // Nothing reads it; in Minecraft such items survive fire and lava.
            this.fireproof = true;
            return this;
        }
    }
}
