// Stand-in for Minecraft's Entity: position, velocity, a box that collides with solid blocks, tracked data and NBT.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private class_4048 dimensions;
    private class_238 box;
    private boolean onGround;
    private boolean removed;
    private float stepHeight;
    protected final class_2945 field_6011;
    public int field_6012;
    public double field_6014, field_6036, field_5969;
    public boolean field_5976;
    public boolean field_6007;
    public boolean field_6037;
    public float field_6017;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.dimensions;
        this.field_6011 = new class_2945(this);
        method_5693();
        method_5814(0, 0, 0);
    }

    protected void method_5693() {
    }

    /** Hook for subclasses; a plain entity reacts to no tracked value. */
    public void method_5674(class_2940<?> key) {
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    /** Moves the entity into another world (dimension change); the caller moves it between entity lists. */
    void setWorld(class_1937 world) {
        this.world = world;
    }

    /**
     * The name is the type's registry path as literal text, whereas Minecraft gives the custom
     * name if one is set, else the type's translated name.
     */
    public class_2561 method_5477() {
        return class_2561.method_43470(class_7923.field_41177.method_10221(type).method_12832());
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public int method_31478() {
        return class_3532.method_15357(y);
    }

    protected float eyeHeight() {
        return dimensions.height() * 0.85F;
    }

    public double method_23320() {
        return y + eyeHeight();
    }

    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = dimensions.width() / 2;
        this.box = new class_238(x - w, y, z - w, x + w, y + dimensions.height(), z + w);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
    }

    public void method_24203(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
    }

    public void method_5859(double x, double y, double z) {
        method_24203(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** A plain entity has no body or head to turn. */
    public void method_5636(float bodyYaw) {
    }

    public void method_5847(float headYaw) {
    }

    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_2350 method_5735() {
        return class_2350.fromHorizontal(class_3532.method_15357(yaw / 90.0 + 0.5));
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 v) {
        velocity = v;
    }

    public void method_18800(double vx, double vy, double vz) {
        velocity = new class_243(vx, vy, vz);
    }

    public void method_5762(double vx, double vy, double vz) {
        velocity = velocity.method_1031(vx, vy, vz);
        field_6007 = true;
    }

    public class_238 method_5829() {
        return box;
    }

    public float method_17681() {
        return dimensions.width();
    }

    public float method_17682() {
        return dimensions.height();
    }

    public class_4048 method_18377(class_4050 pose) {
        return type.dimensions;
    }

    public void method_18382() {
        dimensions = method_18377(class_4050.field_18076);
        method_5814(x, y, z);
    }

    public double method_5649(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 v) {
        return method_5649(v.field_1352, v.field_1351, v.field_1350);
    }

    public double method_5858(class_1297 e) {
        return method_5649(e.x, e.y, e.z);
    }

    public float method_5739(class_1297 e) {
        return (float) Math.sqrt(method_5858(e));
    }

    public boolean method_5805() {
        return !removed;
    }

    public void method_31472() {
        removed = true;
    }

    public boolean method_31481() {
        return removed;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_24828() {
        return onGround;
    }

    /** Sprinting only changes how a player's client draws the entity. */
    public void method_5728(boolean sprinting) {
    }

    public void method_49477(float height) {
        this.stepHeight = height;
    }

    public boolean method_5771() {
        return touches("lava");
    }

    public boolean method_5799() {
        return touches("water");
    }

    /**
     * Any block of the fluid inside the box counts, whatever its level; Minecraft also compares
     * the fluid's surface height with the box.
     */
    private boolean touches(String fluid) {
        class_238 b = box.method_1011(0.001);
        for (class_2338 p : class_2338.method_10094(class_3532.method_15357(b.field_1323), class_3532.method_15357(b.field_1322),
                class_3532.method_15357(b.field_1321), class_3532.method_15357(b.field_1320), class_3532.method_15357(b.field_1325),
                class_3532.method_15357(b.field_1324))) {
            if (fluid.equals(world.method_8320(p).method_26227().fluid())) return true;
        }
        return false;
    }

    public class_1542 method_5775(class_1799 stack) {
        // Unlike Minecraft, which returns null on a client world, this also spawns the item there.
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        item.method_6982(10);
        world.method_8649(item);
        return item;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch);
    }

    public class_8109 method_48923() {
        return class_8109.INSTANCE;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        return false;
    }

    /** A player's right click on the entity. */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    /**
     * Only the previous position and the age advance here; Minecraft's tick also handles fluids,
     * fire, portals and more.
     */
    public void method_5773() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        field_6012++;
    }

    /** Moves by the given amount, stopped by solid blocks (stepping up low ones); updates ground, collision and falling. */
    protected void move(double dx, double dy, double dz) {
        // Axes are always tried Y, then X, then Z; Minecraft takes Z before X when the Z move is
        // the longer one.
        double wantX = dx, wantY = dy, wantZ = dz;
        class_238 b = box;
        dy = clip(b, 1, dy);
        b = b.method_989(0, dy, 0);
        dx = clip(b, 0, dx);
        b = b.method_989(dx, 0, 0);
        dz = clip(b, 2, dz);
        b = b.method_989(0, 0, dz);
        boolean landed = wantY < 0 && dy != wantY;
        if ((dx != wantX || dz != wantZ) && stepHeight > 0 && (landed || onGround)) {
            class_238 s = box;
            double up = clip(s, 1, stepHeight);
            s = s.method_989(0, up, 0);
            double sx = clip(s, 0, wantX);
            s = s.method_989(sx, 0, 0);
            double sz = clip(s, 2, wantZ);
            s = s.method_989(0, 0, sz);
            s = s.method_989(0, clip(s, 1, -up), 0);
            if (sx * sx + sz * sz > dx * dx + dz * dz) {
                b = s;
                dx = sx;
                dz = sz;
            }
        }
        x = (b.field_1323 + b.field_1320) / 2;
        y = b.field_1322;
        z = (b.field_1321 + b.field_1324) / 2;
        box = b;
        field_5976 = dx != wantX || dz != wantZ;
        onGround = landed;
        velocity = new class_243(dx != wantX ? 0 : velocity.field_1352, dy != wantY ? 0 : velocity.field_1351,
                dz != wantZ ? 0 : velocity.field_1350);
        if (onGround) {
            if (field_6017 > 0) method_5747(field_6017, 1.0F, method_48923().fall());
            field_6017 = 0;
        } else if (dy < 0) {
            field_6017 -= (float) dy;
        }
    }

    /** How far the box can go along one axis before it meets a solid block it does not already overlap. */
    private double clip(class_238 b, int axis, double d) {
        if (d == 0) return 0;
        double[] o = bounds(b);
        class_238 swept = b.method_18804(new class_243(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0));
        for (class_2338 p : class_2338.method_10094(class_3532.method_15357(swept.field_1323), class_3532.method_15357(swept.field_1322),
                class_3532.method_15357(swept.field_1321), class_3532.method_15357(swept.field_1320 - 1.0E-7),
                class_3532.method_15357(swept.field_1325 - 1.0E-7), class_3532.method_15357(swept.field_1324 - 1.0E-7))) {
            if (world.method_8320(p).method_26220(world, p).method_1110()) continue;
            // Any block with a non-empty shape blocks as a full cube, while Minecraft collides
            // with the block's actual shape, such as a slab's lower half.
            double[] c = bounds(new class_238(p));
            boolean overlaps = true;
            for (int a = 0; a < 3; a++) {
                if (a != axis && !(o[a] < c[a + 3] - 1.0E-7 && o[a + 3] > c[a] + 1.0E-7)) overlaps = false;
            }
            if (!overlaps) continue;
            if (d > 0 && c[axis] >= o[axis + 3] - 1.0E-7) d = Math.min(d, c[axis] - o[axis + 3]);
            else if (d < 0 && c[axis + 3] <= o[axis] + 1.0E-7) d = Math.max(d, c[axis + 3] - o[axis]);
        }
        return d;
    }

    private static double[] bounds(class_238 b) {
        return new double[] {b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324};
    }

    protected void method_5652(class_2487 nbt) {
    }

    protected void method_5749(class_2487 nbt) {
    }

    public class_2487 method_5647(class_2487 nbt) {
        // Keys differ from Minecraft, which stores Pos, Motion and Rotation as lists, so saves
        // from the two do not match.
        nbt.method_10549("PosX", x);
        nbt.method_10549("PosY", y);
        nbt.method_10549("PosZ", z);
        nbt.method_10549("MotionX", velocity.field_1352);
        nbt.method_10549("MotionY", velocity.field_1351);
        nbt.method_10549("MotionZ", velocity.field_1350);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_25927("UUID", uuid);
        nbt.method_10548("FallDistance", field_6017);
        nbt.method_10556("OnGround", onGround);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        method_5808(nbt.method_10574("PosX"), nbt.method_10574("PosY"), nbt.method_10574("PosZ"),
                nbt.method_10583("Yaw"), nbt.method_10583("Pitch"));
        velocity = new class_243(nbt.method_10574("MotionX"), nbt.method_10574("MotionY"), nbt.method_10574("MotionZ"));
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        field_6017 = nbt.method_10583("FallDistance");
        onGround = nbt.method_10577("OnGround");
        method_5749(nbt);
    }

    @Override
    public String toString() {
        return method_5477().getString() + "#" + id;
    }
}
