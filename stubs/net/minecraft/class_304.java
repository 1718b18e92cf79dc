// Stand-in for Minecraft's KeyBinding: a named key that the host presses and releases.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final int code;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    public String method_1431() {
        return translationKey;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }
}
