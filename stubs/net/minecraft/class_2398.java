// Stand-in for Minecraft's ParticleTypes: each constant is named for the place the mod spawns it.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2394 field_11201 = new class_2394("heart");
    public static final class_2394 field_11203 = new class_2394("cloud");
    public static final class_2394 field_11205 = new class_2394("crit");
    public static final class_2394 field_11211 = new class_2394("happy");
    public static final class_2394 field_11214 = new class_2394("portal");
    /**
     * A plain effect here; Minecraft's block particle must be paired with a block state first.
     */
    public static final class_2394 field_11217 = new class_2394("block");
    public static final class_2394 field_11227 = new class_2394("flash");
    public static final class_2394 field_11231 = new class_2394("angry");
    public static final class_2394 field_11236 = new class_2394("impact");
    public static final class_2394 field_11237 = new class_2394("spark");
    public static final class_2394 field_11251 = new class_2394("smoke");
}
