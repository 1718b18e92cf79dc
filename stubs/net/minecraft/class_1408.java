// Stand-in for Minecraft's EntityNavigation: walks straight toward its target and is idle once there.
package net.minecraft;

public class class_1408 {
    protected final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    public boolean method_6335(class_1297 entity, double speed) {
        return method_6337(entity.method_23317(), entity.method_23318(), entity.method_23321(), speed);
    }

    /**
     * This always returns true and searches no path, while Minecraft looks for a path first and
     * returns false when it finds none.
     */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        target = null;
    }

    public boolean method_6357() {
        return target == null;
    }

    void tick() {
        if (target == null) return;
        double dx = target.field_1352 - mob.method_23317(), dz = target.field_1350 - mob.method_23321();
        double arrive = Math.max(0.5, mob.method_17681() / 2);
        if (dx * dx + dz * dz < arrive * arrive) {
            target = null;
            return;
        }
        mob.field_6207.moveTo(target, speed);
    }
}
