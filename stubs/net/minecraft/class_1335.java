// Stand-in for Minecraft's MoveControl: turns the mob toward the spot and sets its walking velocity.
package net.minecraft;

public class class_1335 {
    private final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1335(class_1308 mob) {
        this.mob = mob;
    }

    void moveTo(class_243 target, double speed) {
        this.target = target;
        this.speed = speed;
    }

    void tick() {
        if (target == null) return;
        double dx = target.field_1352 - mob.method_23317(), dz = target.field_1350 - mob.method_23321();
        target = null;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) return;
        float yaw = method_6238(mob.method_36454(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, 90.0F);
        mob.method_36456(yaw);
        mob.field_6283 = yaw;
        double v = Math.min(dist, speed * mob.method_26825(class_5134.field_23719));
        // Sets velocity directly; Minecraft's MoveControl sets the mob's forward speed instead.
        mob.method_18800(dx / dist * v, mob.method_18798().field_1351, dz / dist * v);
    }

    /** Turns from one angle toward another by at most max degrees. */
    protected float method_6238(float from, float to, float max) {
        return from + class_3532.method_15363(class_3532.method_15393(to - from), -max, max);
    }
}
