// Stand-in for Minecraft's World: flat ground (solid up to y = 63) with changed blocks kept in a map, entities, time, sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922 {
    public static final int GROUND_TOP = 63;

    public final boolean field_9236;
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final class_5819 random;
    final Map<Long, class_2680> blocks = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    long time;
    /** Sounds played here, recorded in order: the sound id and where. */
    public final List<String> sounds = new ArrayList<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key, boolean client, long seed) {
        this.server = server;
        this.key = key;
        this.field_9236 = client;
        this.random = new class_5819(seed);
    }

    /** Tells the players what changed, through the server's output. */
    public void report(String line) {
        server.out.println(line);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_8510() {
        return time;
    }

    public class_5819 method_8409() {
        return random;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos.method_10063());
        return s != null ? s : (pos.method_10264() <= GROUND_TOP ? class_2246.STONE : class_2246.AIR).method_9564();
    }

    /**
     * This returns true even when the block is unchanged, while Minecraft returns false in that
     * case.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos.method_10063(), state);
        report("block " + pos + " -> " + state);
        return true;
    }

    public boolean method_22352(class_2338 pos, boolean drop) {
        return method_8651(pos, drop, null);
    }

    /** Breaks the block to air; a dropped block would come out as its item, which these blocks do not have. */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        // No break sound or particles are sent, while Minecraft sends both.
        if (method_8320(pos).method_26215()) return false;
        method_8501(pos, class_2246.AIR.method_9564());
        return true;
    }

    /** The crack overlay is drawn by the clients only. */
    public void method_8517(int entityId, class_2338 pos, int progress) {
    }

    /** True when no solid block meets the box. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        for (class_2338 p : class_2338.method_10094(class_3532.method_15357(box.field_1323), class_3532.method_15357(box.field_1322),
                class_3532.method_15357(box.field_1321), class_3532.method_15357(box.field_1320 - 1.0E-7),
                class_3532.method_15357(box.field_1325 - 1.0E-7), class_3532.method_15357(box.field_1324 - 1.0E-7))) {
            if (!method_8320(p).method_26220(this, p).method_1110() && new class_238(p).method_994(box)) return false;
        }
        return true;
    }

    /** The position above the highest non-air block of the column. */
    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        // The heightmap type is ignored, so every type counts any non-air block, while some of
        // Minecraft's types skip blocks such as leaves.
        int top = GROUND_TOP;
        for (long packed : blocks.keySet()) {
            class_2338 p = class_2338.method_10092(packed);
            if (p.method_10263() == pos.method_10263() && p.method_10260() == pos.method_10260()) top = Math.max(top, p.method_10264());
        }
        for (int y = top; y > -64; y--) {
            if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) {
                return new class_2338(pos.method_10263(), y + 1, pos.method_10260());
            }
        }
        return new class_2338(pos.method_10263(), -64, pos.method_10260());
    }

    /**
     * This adds an entity even when its UUID is already in use, while Minecraft's server world
     * refuses it and returns false.
     */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.add(entity);
        if (entity instanceof class_1538 bolt) {
            report(String.format("lightning at %.1f %.1f %.1f%s", entity.method_23317(), entity.method_23318(), entity.method_23321(),
                    bolt.cosmetic ? " (cosmetic)" : ""));
        }
        return true;
    }

    public List<class_1297> entities() {
        return entities.stream().filter(e -> !e.method_31481()).toList();
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities()) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }

    public class_1657 method_18470(UUID id) {
        for (class_1657 p : players()) {
            if (p.method_5667().equals(id)) return p;
        }
        return null;
    }

    public List<class_1657> players() {
        return entities().stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList();
    }

    /** The closest player within range (a negative range means any distance) that passes the filter. */
    public class_1657 method_8604(double x, double y, double z, double range, Predicate<class_1297> filter) {
        class_1657 best = null;
        double bd = Double.MAX_VALUE;
        for (class_1657 p : players()) {
            double d = p.method_5649(x, y, z);
            if ((range < 0 || d < range * range) && d < bd && filter.test(p)) {
                bd = d;
                best = p;
            }
        }
        return best;
    }

    public class_1657 method_18460(class_1297 entity, double range) {
        return method_8604(entity.method_23317(), entity.method_23318(), entity.method_23321(), range, p -> !p.method_7325());
    }

    public void method_8421(class_1297 entity, byte status) {
        if (status == 2 && entity instanceof class_1309 living) living.field_6235 = 10;
    }

    /**
     * The except player is ignored and the sound is only recorded, while Minecraft does not send
     * the sound to that player.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(String.format("%s %.1f %.1f %.1f", sound.id(), x, y, z));
    }

    /** Hurts every living entity within the radius but the exploding one, more the closer it stands. */
    public class_1927 method_8437(class_1297 source, double x, double y, double z, float power, class_7867 type) {
        // No blocks are broken and no one is pushed back, while Minecraft's explosion does both,
        // reaches twice the power and scales damage by how exposed each entity is.
        report(String.format("explosion at %.1f %.1f %.1f radius %.2f", x, y, z, power));
        class_243 center = new class_243(x, y, z);
        for (class_1309 e : method_8390(class_1309.class, new class_238(center, center).method_1014(power), e -> e != source)) {
            double d = Math.sqrt(e.method_5707(center));
            if (d < power) e.method_5643(class_8109.INSTANCE.explosion(source), (float) ((1 - d / power) * power * 4 + 1));
        }
        return new class_1927(source, x, y, z, power);
    }

    /** The first block along the segment that the test accepts, the face it was entered through and the last point before it. */
    public class_3965 raycastBlocks(class_243 from, class_243 to, Predicate<class_2680> hits) {
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(to.method_1025(from)) / 0.05));
        class_243 prev = from;
        for (int i = 1; i <= steps; i++) {
            class_243 p = from.method_1019(to.method_1020(from).method_1021((double) i / steps));
            class_2338 bp = class_2338.method_49638(p);
            if (hits.test(method_8320(bp))) {
                class_2338 b = class_2338.method_49638(prev);
                class_2350 face = b.method_10264() > bp.method_10264() ? class_2350.field_11036
                        : b.method_10264() < bp.method_10264() ? class_2350.field_11033
                        : b.method_10263() > bp.method_10263() ? class_2350.field_11034
                        : b.method_10263() < bp.method_10263() ? class_2350.field_11039
                        : b.method_10260() > bp.method_10260() ? class_2350.field_11035 : class_2350.field_11043;
                return new class_3965(prev, face, bp, false);
            }
            prev = p;
        }
        return null;
    }

    public enum class_7867 {
        field_40890
    }
}
