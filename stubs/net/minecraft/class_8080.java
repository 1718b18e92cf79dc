// Stand-in for Minecraft's LimbAnimator: how far the limbs have swung, from the distance walked.
package net.minecraft;

public class class_8080 {
    private float prevPos;
    private float pos;

    void update(float distance) {
        prevPos = pos;
        pos += distance;
    }

    public float method_48572(float tickDelta) {
        return prevPos + (pos - prevPos) * tickDelta;
    }
}
