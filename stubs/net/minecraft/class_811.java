// Stand-in for Minecraft's ModelTransformationMode: where an item is drawn.
package net.minecraft;

public enum class_811 {
    /** First person, right hand. */
    field_4322,
    /** In the inventory. */
    field_4317
}
