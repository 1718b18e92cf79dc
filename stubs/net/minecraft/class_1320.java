// Stand-in for Minecraft's EntityAttribute: a named attribute with its default value.
package net.minecraft;

public record class_1320(String name, double defaultValue) {
}
