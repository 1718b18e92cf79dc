// Stand-in for Minecraft's PersistentState: data a world saves.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() {
        dirty = true;
    }

    public boolean method_79() {
        return dirty;
    }
}
