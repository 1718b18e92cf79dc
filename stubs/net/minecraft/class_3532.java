// Stand-in for Minecraft's MathHelper: the few math helpers the mod calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15340(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    public static double method_15350(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    public static float method_15363(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int method_15357(double v) {
        return (int) Math.floor(v);
    }

    /**
     * Exact Math.sin and Math.cos here, while Minecraft's MathHelper reads a lookup table, so its
     * values differ slightly.
     */
    public static float method_15374(float rad) {
        return (float) Math.sin(rad);
    }

    public static float method_15362(float rad) {
        return (float) Math.cos(rad);
    }

    /** Wraps degrees into -180..180. */
    public static float method_15393(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }
}
