// Stand-in for Minecraft's Screen: the plain base type of the settings screen.
package net.minecraft;

public class class_437 {
}
