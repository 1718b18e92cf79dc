// Stand-in for Minecraft's EntityDimensions: width and height.
package net.minecraft;

public record class_4048(float width, float height) {
    public class_4048 method_18383(float scale) {
        return new class_4048(width * scale, height * scale);
    }
}
