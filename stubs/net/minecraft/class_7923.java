// Stand-in for Minecraft's Registries: the registries the mod and the host use.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>();
    public static final class_7922<class_1792> field_41178 = new class_7922<>();
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
    public static final class_7922<class_2248> field_41175 = new class_7922<>();

    /** Registers the vanilla blocks, items and entity types that the host offers. */
    public static void bootstrap() {
        class_2246.AIR.hashCode();
        class_1802.AIR.hashCode();
        class_1299.field_6112.hashCode();
    }
}
