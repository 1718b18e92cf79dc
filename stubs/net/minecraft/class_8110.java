// Stand-in for Minecraft's DamageType: the kind of a damage source.
package net.minecraft;

public final class class_8110 {
    private class_8110() {}

    static final class_5321<class_2378<class_8110>> REGISTRY = class_5321.method_29180(new class_2960("damage_type"));

    static class_5321<class_8110> key(String name) {
        return class_5321.method_29179(REGISTRY, new class_2960(name));
    }
}
