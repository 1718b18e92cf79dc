// Stand-in for Minecraft's LivingEntity: attributes, health, damage and death, gravity and friction.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    public float field_6220;
    public float field_6283;
    public float field_6241;
    public int field_6235;
    public final class_8080 field_42108 = new class_8080();
    private final Map<class_1320, class_1324> attributes;
    private final class_5819 random;
    private float health;
    private class_1309 attacker;
    private int attackedAt;
    private int deathTime;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5135.DEFAULTS.get(type);
        attributes = defaults == null ? new HashMap<>() : defaults.instances();
        random = new class_5819(world.method_8409().nextLong());
        health = method_6063();
        method_49477(0.6F);
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.get(attribute);
    }

    public double method_26825(class_1320 attribute) {
        class_1324 a = attributes.get(attribute);
        return a == null ? attribute.defaultValue() : a.method_6201();
    }

    public float method_6063() {
        return (float) method_26825(class_5134.field_23716);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(health, method_6063()));
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    public class_5819 method_6051() {
        return random;
    }

    public class_1309 method_6065() {
        return attacker;
    }

    public int method_6117() {
        return attackedAt;
    }

    @Override
    public void method_5636(float bodyYaw) {
        field_6283 = bodyYaw;
    }

    @Override
    public void method_5847(float headYaw) {
        field_6241 = headYaw;
    }

    public class_1799 method_5998(class_1268 hand) {
        // Every hand is empty here; Minecraft returns the stack held in that hand.
        return class_1799.field_8037;
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    /** The swing is only an animation on the clients that watch. */
    public void method_6104(class_1268 hand) {
    }

    public boolean method_6101() {
        return method_37908().method_8320(method_24515()).method_26164(class_3481.field_22414);
    }

    /** Pushed away from the direction (x, z), less so with knockback resistance. */
    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - method_26825(class_5134.field_23718);
        if (strength <= 0) return;
        class_243 push = new class_243(x, 0, z).method_1029().method_1021(strength);
        class_243 v = method_18798();
        method_18800(v.field_1352 / 2 - push.field_1352,
                method_24828() ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351, v.field_1350 / 2 - push.field_1350);
        field_6007 = true;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3414.method_47908(new class_2960("entity.generic.hurt"));
    }

    protected class_3414 method_6002() {
        return class_3414.method_47908(new class_2960("entity.generic.death"));
    }

    public float method_6017() {
        return 1.0F;
    }

    public float method_6107() {
        return 1.0F;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || !method_5805()) return false;
        if (source.method_5529() instanceof class_1309 by && by != this) {
            attacker = by;
            attackedAt = field_6012;
        }
        // Damage is applied in full each time, with no armor, resistance or the short
        // invulnerability after a hit that Minecraft applies.
        method_6033(health - amount);
        field_6235 = 10;
        method_5783(method_6011(source), method_6107(), method_6017());
        if (health <= 0) method_6078(source);
        return true;
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        return damage > 0 && method_5643(source, damage);
    }

    public void method_6078(class_1282 source) {
        // Only a sound and a report happen here; Minecraft also drops loot and experience.
        method_5783(method_6002(), method_6107(), method_6017());
        method_37908().report(method_5477().getString() + " died (" + source + ")");
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        field_6220 = field_6283;
        if (!method_5805()) {
            if (++deathTime >= 20 && !(this instanceof class_1657)) method_31472();
            return;
        }
        if (!method_37908().field_9236) tickAi();
        double x0 = method_23317(), z0 = method_23321();
        class_243 v = method_18798();
        move(v.field_1352, v.field_1351, v.field_1350);
        field_42108.update((float) Math.hypot(method_23317() - x0, method_23321() - z0));
        v = method_18798();
        // Ground friction is fixed at the ordinary-block value; Minecraft reads the slipperiness
        // of the block below, so ice slides.
        double friction = method_24828() ? 0.546 : 0.91;
        boolean climbing = method_6101();
        // On a ladder the fall is slowed, and pushing against the wall climbs.
        double vy = ((climbing && field_5976 ? 0.2 : v.field_1351) - 0.08) * 0.98;
        if (climbing) {
            vy = Math.max(vy, -0.15);
            field_6017 = 0;
        }
        method_18800(v.field_1352 * friction, vy, v.field_1350 * friction);
    }

    protected void tickAi() {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", health);
        class_2487 attrs = new class_2487();
        // Attributes are saved as one compound keyed by name, not as Minecraft's list of entries
        // each with a name and a base.
        attributes.forEach((a, i) -> attrs.method_10549(a.name(), i.method_6201()));
        nbt.method_10566("Attributes", attrs);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        class_2487 attrs = nbt.method_10562("Attributes");
        attributes.forEach((a, i) -> {
            if (attrs.method_10545(a.name())) i.method_6192(attrs.method_10574(a.name()));
        });
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
    }
}
