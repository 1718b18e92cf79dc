// Stand-in for Minecraft's Items: the vanilla items the mod reacts to.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 AIR = register("air");
    public static final class_1792 field_8054 = register("gunpowder");
    public static final class_1792 field_8137 = register("nether_star");
    public static final class_1792 field_8367 = register("enchanted_golden_apple");

    private static class_1792 register(String name) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(name), new class_1792(new class_1792.class_1793()));
    }
}
