// Stand-in for Minecraft's TrackedData: the key of one tracked value.
package net.minecraft;

public final class class_2940<T> {
    final int id;

    class_2940(int id) {
        this.id = id;
    }
}
