// Stand-in for Minecraft's DamageTypes: the two kinds the mod lets through.
package net.minecraft;

public final class class_8111 {
    private class_8111() {}

    public static final class_5321<class_8110> field_42347 = class_8110.key("out_of_world");
    public static final class_5321<class_8110> field_44869 = class_8110.key("generic_kill");
}
