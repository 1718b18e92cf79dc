// Stand-in for Minecraft's TagKey: a named set of blocks.
package net.minecraft;

public record class_6862<T>(class_2960 id) {
}
