// Stand-in for Minecraft's DamageSources: makes the damage sources that entities and the host deal.
package net.minecraft;

/**
 * Sources get a new damage-type key on each call, not a registry entry as in the game's
 * DamageSources.
 */
public class class_8109 {
    static final class_8109 INSTANCE = new class_8109();

    public class_1282 method_48812(class_1309 attacker) {
        return new class_1282(class_8110.key("mob_attack"), attacker, attacker);
    }

    public class_1282 method_48811(class_1297 projectile, class_1297 owner) {
        return new class_1282(class_8110.key("thrown"), projectile, owner);
    }

    public class_1282 method_48802(class_1657 player) {
        return new class_1282(class_8110.key("player_attack"), player, player);
    }

    public class_1282 explosion(class_1297 source) {
        return new class_1282(class_8110.key("explosion"), source, source);
    }

    public class_1282 lightning() {
        return new class_1282(class_8110.key("lightning_bolt"), null, null);
    }

    public class_1282 fall() {
        return new class_1282(class_8110.key("fall"), null, null);
    }
}
