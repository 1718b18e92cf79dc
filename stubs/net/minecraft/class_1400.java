// Stand-in for Minecraft's ActiveTargetGoal: now and then targets the nearest entity of a kind in follow range.
package net.minecraft;

import java.util.Comparator;

public class class_1400<T extends class_1309> extends class_1405 {
    private final Class<T> targetType;
    private T found;

    /**
     * The checkVisibility flag is ignored, while Minecraft then needs a line of sight to the
     * target.
     */
    public class_1400(class_1308 mob, Class<T> targetType, boolean checkVisibility) {
        super(mob);
        this.targetType = targetType;
    }

    @Override
    public boolean method_6264() {
        if (mob.method_6051().method_43048(10) != 0) return false;
        double r = followRange();
        found = mob.method_37908().method_8390(targetType, mob.method_5829().method_1014(r),
                        e -> e != mob && e.method_5805() && !e.method_7325() && mob.method_5858(e) <= r * r)
                .stream().min(Comparator.comparingDouble(mob::method_5858)).orElse(null);
        return found != null;
    }

    @Override
    public void method_6269() {
        mob.method_5980(found);
    }
}
