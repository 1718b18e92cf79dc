// Stand-in for Minecraft's BlockTags: the doors and climbable tags.
package net.minecraft;

public final class class_3481 {
    private class_3481() {}

    public static final class_6862<class_2248> field_15494 = new class_6862<>(new class_2960("doors"));
    public static final class_6862<class_2248> field_22414 = new class_6862<>(new class_2960("climbable"));
}
