// Stand-in for Minecraft's ItemGroups: the keys of the tabs the mod adds to.
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    private static final class_5321<class_2378<class_1761>> GROUPS = class_5321.method_29180(new class_2960("item_group"));

    public static final class_5321<class_1761> field_41060 = class_5321.method_29179(GROUPS, new class_2960("tools_and_utilities"));
    public static final class_5321<class_1761> field_40205 = class_5321.method_29179(GROUPS, new class_2960("spawn_eggs"));
}
