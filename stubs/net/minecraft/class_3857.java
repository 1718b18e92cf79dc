// Stand-in for Minecraft's ThrownItemEntity: carries an item, flies and falls, and hits entities and solid blocks.
package net.minecraft;

import java.util.UUID;

public abstract class class_3857 extends class_1297 {
    private class_1799 item = class_1799.field_8037;
    private UUID ownerId;
    private boolean leftOwner;

    public class_3857(class_1299<? extends class_3857> type, class_1937 world) {
        super(type, world);
    }

    public class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) {
        this(type, world);
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        ownerId = owner.method_5667();
    }

    protected abstract class_1792 method_16942();

    public void method_16940(class_1799 stack) {
        item = stack.method_7972();
        item.method_7939(1);
    }

    public class_1799 method_7495() {
        return item.method_7960() ? new class_1799(method_16942()) : item;
    }

    public class_1297 method_24921() {
        if (ownerId == null) return null;
        class_1297 p = method_37908().method_18470(ownerId);
        return p != null ? p : method_37908() instanceof class_3218 w ? w.method_14190(ownerId) : null;
    }

    /** Aims along the shooter's pitch and yaw at the given speed, adding the shooter's own horizontal motion. */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        // The divergence argument is ignored, so a shot leaves exactly along this direction,
        // whereas Minecraft adds random spread scaled by divergence.
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        class_243 dir = new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(Math.toRadians(pitch + roll)), Math.cos(w) * Math.cos(p));
        class_243 sv = shooter.method_18798();
        method_18799(dir.method_1029().method_1021(speed).method_1031(sv.field_1352, shooter.method_24828() ? 0 : sv.field_1351, sv.field_1350));
        method_36456(yaw);
        method_36457(pitch);
    }

    protected void method_7454(class_3966 hit) {
    }

    protected void method_24920(class_3965 hit) {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_1297 owner = method_24921();
        if (!leftOwner && (owner == null || !owner.method_5829().method_1014(1.0).method_994(method_5829()))) leftOwner = true;
        class_243 from = method_19538();
        class_243 to = from.method_1019(method_18798());
        class_3965 blockHit = method_37908().raycastBlocks(from, to, b -> !b.method_26220(method_37908(), null).method_1110());
        double blockT = blockHit == null ? 1 : Math.sqrt(blockHit.method_17784().method_1025(from) / Math.max(1.0E-9, to.method_1025(from)));
        class_1297 hitEntity = null;
        for (class_1297 e : method_37908().method_8390(class_1297.class, method_5829().method_18804(method_18798()).method_1014(1.0),
                e -> e != this && e.method_5805() && !e.method_7325() && e instanceof class_1309 && (leftOwner || e != owner))) {
            double t = e.method_5829().method_1014(0.3).raycast(from, to);
            if (t >= 0 && t <= blockT) {
                blockT = t;
                hitEntity = e;
            }
        }
        if (hitEntity != null) {
            method_7454(new class_3966(hitEntity));
        } else if (blockHit != null) {
            class_243 at = blockHit.method_17784();
            method_5814(at.field_1352, at.field_1351, at.field_1350);
            method_24920(blockHit);
            if (!method_31481()) applyDrag();
            return;
        }
        if (method_31481()) return;
        method_5814(to.field_1352, to.field_1351, to.field_1350);
        applyDrag();
    }

    /**
     * Drag is always 0.99 here, while Minecraft's thrown entities slow by 0.8 in water.
     */
    private void applyDrag() {
        class_243 v = method_18798().method_1021(0.99);
        method_18800(v.field_1352, v.field_1351 - 0.03, v.field_1350);
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Only the item and owner are saved, but Minecraft also saves whether the projectile has
        // left its owner, which here starts over as false after loading.
        if (!item.method_7960()) nbt.method_10566("Item", item.method_7953(new class_2487()));
        if (ownerId != null) nbt.method_25927("Owner", ownerId);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        item = nbt.method_10545("Item") ? class_1799.method_7915(nbt.method_10562("Item")) : class_1799.field_8037;
        ownerId = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
    }
}
