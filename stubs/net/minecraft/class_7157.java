// Stand-in for Minecraft's CommandRegistryAccess: what command arguments may look up; the mod's arguments need nothing.
package net.minecraft;

public final class class_7157 {
}
