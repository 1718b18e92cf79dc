// Stand-in for Minecraft's BlockSoundGroup: the sounds of a kind of block.
package net.minecraft;

public final class class_2498 {
    static final class_2498 STONE = new class_2498("stone");
    static final class_2498 WOOD = new class_2498("wood");
    static final class_2498 GRAVEL = new class_2498("gravel");

    /**
     * Only break, hit and place sounds exist here; Minecraft's groups also carry step and fall
     * sounds.
     */
    private final class_3414 breakSound, hitSound, placeSound;

    private class_2498(String name) {
        breakSound = class_3414.method_47908(new class_2960("block." + name + ".break"));
        hitSound = class_3414.method_47908(new class_2960("block." + name + ".hit"));
        placeSound = class_3414.method_47908(new class_2960("block." + name + ".place"));
    }

    public class_3414 method_10595() {
        return breakSound;
    }

    public class_3414 method_10596() {
        return hitSound;
    }

    public class_3414 method_10598() {
        return placeSound;
    }

    public float method_10597() {
        return 1.0F;
    }

    public float method_10599() {
        return 1.0F;
    }
}
