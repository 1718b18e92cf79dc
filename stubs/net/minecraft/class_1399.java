// Stand-in for Minecraft's RevengeGoal: targets whoever last hurt the mob.
package net.minecraft;

public class class_1399 extends class_1405 {
    private int lastSeenAttack = -1;

    /**
     * The noRevengeTypes list is ignored, while Minecraft skips attackers of those types.
     */
    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
        super(mob);
    }

    @Override
    public boolean method_6264() {
        class_1309 a = mob.method_6065();
        return a != null && a.method_5805() && mob.method_6117() != lastSeenAttack;
    }

    @Override
    public void method_6269() {
        lastSeenAttack = mob.method_6117();
        mob.method_5980(mob.method_6065());
    }
}
