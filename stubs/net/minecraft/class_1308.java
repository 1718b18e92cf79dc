// Stand-in for Minecraft's MobEntity: goal and target selectors, navigation, move and look controls, a target.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected class_1335 field_6207;
    protected int field_6194;
    private final class_1333 lookControl;
    private final class_1408 navigation;
    private class_1309 target;
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        field_6207 = new class_1335(this);
        lookControl = new class_1333(this);
        navigation = new class_1409(this);
        method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23717, 16.0).method_26868(class_5134.field_23719, 0.7);
    }

    protected void method_5959() {
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public void method_5971() {
        persistent = true;
    }

    /** Far from players a mob that is not persistent may despawn. */
    public boolean method_5974(double distanceSquared) {
        // Minecraft's version simply returns true and checks persistence separately.
        return !persistent;
    }

    public int method_5986() {
        return 75;
    }

    protected class_3414 method_5994() {
        return null;
    }

    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return method_5992(player, hand);
    }

    @Override
    protected void tickAi() {
        field_6185.tick(field_6012);
        field_6201.tick(field_6012);
        navigation.tick();
        field_6207.tick();
        // Each tick has a fixed 8 in 1000 chance; Minecraft instead raises the chance every tick
        // since the last sound, starting below zero after each one.
        class_3414 ambient = method_6051().method_43048(1000) < 8 ? method_5994() : null;
        if (ambient != null) method_5783(ambient, method_6107(), method_6017());
    }
}
