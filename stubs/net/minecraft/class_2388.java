// Stand-in for Minecraft's BlockStateParticleEffect: a particle showing a block.
package net.minecraft;

public class class_2388 extends class_2394 {
    public class_2388(class_2394 type, class_2680 state) {
        super(type + ":" + state);
    }
}
