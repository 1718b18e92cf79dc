// Stand-in for Minecraft's TrackTargetGoal: keeps a target while it lives and stays in follow range.
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1405 extends class_1352 {
    protected final class_1308 mob;

    protected class_1405(class_1308 mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_4134.field_18408));
    }

    protected double followRange() {
        return mob.method_26825(class_5134.field_23717);
    }

    @Override
    public boolean method_6266() {
        class_1309 t = mob.method_5968();
        // No sight or team check, unlike Minecraft's TrackTargetGoal.
        return t != null && t.method_5805() && !t.method_7325() && mob.method_5858(t) <= followRange() * followRange();
    }

    @Override
    public void method_6270() {
        mob.method_5980(null);
    }
}
