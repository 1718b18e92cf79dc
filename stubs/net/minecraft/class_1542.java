// Stand-in for Minecraft's ItemEntity: a stack lying in the world, with its thrower and a pickup delay.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    public UUID field_7200;
    private class_1799 stack = class_1799.field_8037;
    int pickupDelay;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void method_6979(class_1799 stack) {
        this.stack = stack;
    }

    public void method_6982(int ticks) {
        this.pickupDelay = ticks;
    }

    /**
     * The stack never despawns with age and never merges with nearby stacks, while Minecraft
     * removes a dropped item after 6000 ticks.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0) pickupDelay--;
        class_243 v = method_18798();
        move(v.field_1352, v.field_1351, v.field_1350);
        v = method_18798();
        double friction = method_24828() ? 0.588 : 0.98;
        method_18800(v.field_1352 * friction, (v.field_1351 - 0.04) * 0.98, v.field_1350 * friction);
        if (stack.method_7960()) method_31472();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10566("Item", stack.method_7953(new class_2487()));
        if (field_7200 != null) nbt.method_25927("Thrower", field_7200);
        nbt.method_10569("PickupDelay", pickupDelay);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        stack = class_1799.method_7915(nbt.method_10562("Item"));
        field_7200 = nbt.method_25928("Thrower") ? nbt.method_25926("Thrower") : null;
        pickupDelay = nbt.method_10550("PickupDelay");
    }
}
