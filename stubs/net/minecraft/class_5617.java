// Stand-in for Minecraft's EntityRendererFactory: makes a renderer from the render context.
package net.minecraft;

public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 ctx);

    record class_5618(class_898 dispatcher) {
    }
}
