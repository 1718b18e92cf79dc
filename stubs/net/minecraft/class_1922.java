// Stand-in for Minecraft's BlockView: something that answers the block at a position.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
}
