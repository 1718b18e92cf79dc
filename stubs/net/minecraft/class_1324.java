// Stand-in for Minecraft's EntityAttributeInstance: one attribute's base value on an entity.
package net.minecraft;

public class class_1324 {
    private double base;

    public class_1324(double base) {
        this.base = base;
    }

    public double method_6201() {
        return base;
    }

    public void method_6192(double value) {
        this.base = value;
    }
}
