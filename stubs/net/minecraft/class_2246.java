// Stand-in for Minecraft's Blocks: the few blocks the flat test world offers.
package net.minecraft;

import java.util.Set;

/**
 * Only these nine blocks exist, each with a single state, while Minecraft registers hundreds and
 * gives doors and ladders many states such as facing and open.
 */
public final class class_2246 {
    private class_2246() {}

    public static final class_2248 AIR = register("air", new class_2248(false, false, 0, true, null, class_2498.STONE, Set.of()));
    public static final class_2248 STONE = register("stone", new class_2248(true, true, 1.5F, false, null, class_2498.STONE, Set.of()));
    public static final class_2248 DIRT = register("dirt", new class_2248(true, true, 0.5F, false, null, class_2498.GRAVEL, Set.of()));
    public static final class_2248 OAK_PLANKS = register("oak_planks", new class_2248(true, true, 2.0F, false, null, class_2498.WOOD, Set.of()));
    public static final class_2248 OAK_DOOR = register("oak_door", new class_2248(true, false, 3.0F, false, null, class_2498.WOOD, Set.of(class_3481.field_15494)));
    public static final class_2248 LADDER = register("ladder", new class_2248(false, false, 0.4F, false, null, class_2498.WOOD, Set.of(class_3481.field_22414)));
    public static final class_2248 BEDROCK = register("bedrock", new class_2248(true, true, -1.0F, false, null, class_2498.STONE, Set.of()));
    public static final class_2248 WATER = register("water", new class_2248(false, false, 100.0F, true, "water", class_2498.STONE, Set.of()));
    public static final class_2248 LAVA = register("lava", new class_2248(false, false, 100.0F, true, "lava", class_2498.STONE, Set.of()));

    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(name), block);
    }
}
