// Stand-in for Minecraft's SoundEvents: each constant is named for the place the mod plays it.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    /**
     * Each id is built from the quoted name in the minecraft namespace and does not match the id
     * Minecraft gives the same field.
     */
    public static final class_6880.class_6883<class_3414> field_14564 = new class_6880.class_6883<>(of("giant_alert"));
    public static final class_3414 field_14873 = of("ball_throw");
    public static final class_3414 field_43154 = of("verity_arrival");
    public static final class_3414 field_14709 = of("chime");
    public static final class_3414 field_26980 = of("spawn_tone");
    public static final class_3414 field_14940 = of("verity_hurt");
    public static final class_3414 field_15079 = of("fuse_ignite");
    public static final class_3414 field_14863 = of("mini_hit");
    public static final class_3414 field_14562 = of("door_chew");
    public static final class_3414 field_14742 = of("door_break");
    public static final class_3414 field_38063 = of("roar");
    public static final class_3414 field_15152 = of("roll_impact");
    public static final class_3414 field_14879 = of("teleport");
    public static final class_3414 field_14919 = of("hop");
    public static final class_3414 field_15197 = of("courier_start");
    public static final class_3414 field_14770 = of("pop");
    public static final class_3414 field_15008 = of("charge_full");
    public static final class_3414 field_20614 = of("charge");
    public static final class_3414 field_15038 = of("face_change");
    public static final class_3414 field_15095 = of("bounce");
    public static final class_3414 field_15203 = of("giant_charge");
    public static final class_3414 field_14929 = of("giant_step");
    public static final class_3414 field_38062 = of("giant_ambient");
    public static final class_3414 field_38069 = of("giant_hurt");
    public static final class_3414 field_38065 = of("giant_death");
    public static final class_3414 field_15200 = of("azure_ambient");
    public static final class_3414 field_15069 = of("azure_hurt");
    public static final class_3414 field_14877 = of("azure_death");

    private static class_3414 of(String name) {
        return class_3414.method_47908(new class_2960(name));
    }
}
