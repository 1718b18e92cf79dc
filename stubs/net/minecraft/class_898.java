// Stand-in for Minecraft's EntityRenderDispatcher: holds the camera.
package net.minecraft;

public class class_898 {
    public final class_4184 field_4686 = new class_4184();
}
