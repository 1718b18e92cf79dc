// Stand-in for Minecraft's LookControl: turns the head toward a point, within the mob's head range.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;

    public class_1333(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * Both turn limits are ignored here, while Minecraft turns the head by at most that much each
     * tick.
     */
    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        method_20248(entity.method_23317(), entity.method_23320(), entity.method_23321());
    }

    public void method_20248(double x, double y, double z) {
        double dx = x - mob.method_23317(), dy = y - mob.method_23320(), dz = z - mob.method_23321();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float turn = class_3532.method_15393(yaw - mob.field_6283);
        mob.field_6241 = mob.field_6283 + class_3532.method_15363(turn, -mob.method_5986(), mob.method_5986());
        mob.method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
