// Stand-in for Minecraft's BlockState: answers from its block's properties.
package net.minecraft;

public final class class_2680 {
    final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.AIR;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return block.tags.contains(tag);
    }

    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) {
        return block.solid && block.fullCube;
    }

    public class_265 method_26220(class_1922 world, class_2338 pos) {
        // Doors collide here as full cubes and ladders not at all; Minecraft gives both thin
        // shapes.
        return block.solid ? class_265.FULL : class_265.EMPTY;
    }

    public float method_26214(class_1922 world, class_2338 pos) {
        return block.hardness;
    }

    public class_3610 method_26227() {
        return block.fluid;
    }

    public class_2498 method_26231() {
        return block.sounds;
    }

    public boolean method_45474() {
        return block.replaceable;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41175.method_10221(block));
    }
}
