// Stand-in for Minecraft's ServerWorld: ticks its entities, fires entity loading, keeps persistent states.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final class_26 states;
    /** Particles spawned here, recorded as name and count. */
    public final List<String> particles = new ArrayList<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed, class_2487 saved) {
        super(server, key, false, seed);
        this.states = new class_26(saved.method_10562("States"));
        this.time = saved.method_10537("Time");
    }

    /** Adds the saved entities, once every world of the server exists. */
    public void loadEntities(class_2487 saved) {
        class_2499 list = saved.method_10554("Entities", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 nbt = list.method_10602(i);
            class_1299<?> type = class_7923.field_41177.method_10223(new class_2960(nbt.method_10558("id")));
            class_1297 e = type == null ? null : type.method_5883(this);
            if (e != null) {
                e.method_5651(nbt);
                method_8649(e);
            }
        }
    }

    /**
     * Always reports success; Minecraft's ServerWorld refuses an entity whose UUID is already
     * present and returns false.
     */
    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** Players travel between worlds; their data moves with them. */
    public void addPlayer(class_1657 player) {
        if (player.method_37908() instanceof class_3218 from) from.entities.remove(player);
        super.method_8649(player);
    }

    public class_1297 method_14190(UUID id) {
        for (class_1297 e : entities()) {
            if (e.method_5667().equals(id)) return e;
        }
        return null;
    }

    public <T extends class_1297> List<? extends T> method_18198(class_5575<class_1297, T> filter, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities()) {
            T t = filter.method_31796(e);
            if (t != null && predicate.test(t)) out.add(t);
        }
        return out;
    }

    /**
     * Records the particle name and count, then returns count; Minecraft sends the particles to
     * nearby players and returns how many players it sent them to.
     */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle + " x" + count);
        return count;
    }

    public class_26 method_17983() {
        return states;
    }

    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.method_31481() && e.method_37908() == this) e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    /** The world's time, its states and every entity but players and lightning. */
    public class_2487 save() {
        class_2487 out = new class_2487();
        out.method_10544("Time", time);
        out.method_10566("States", states.save());
        class_2499 list = new class_2499();
        for (class_1297 e : entities()) {
            if (e instanceof class_1657 || e instanceof class_1538) continue;
            class_2487 nbt = e.method_5647(new class_2487());
            nbt.method_10582("id", String.valueOf(class_7923.field_41177.method_10221(e.method_5864())));
            list.add(nbt);
        }
        out.method_10566("Entities", list);
        return out;
    }
}
