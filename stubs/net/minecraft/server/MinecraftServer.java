// Stand-in for Minecraft's MinecraftServer: two flat worlds in a run folder, players, commands, tasks and the tick.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

/**
 * Keeps the worlds, the players, queued tasks and a command dispatcher, and advances them each
 * tick. Unlike the game's server, it stores each world as one Java-serialized object file under
 * the world folder and reads it back at start. A joining player always appears at the spawn
 * instead of where they last were, and command syntax errors go to the output stream rather than
 * to the player.
 */
public class MinecraftServer {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
    public static final class_5321<class_1937> NETHER = class_5321.method_29179(class_7924.field_41223, new class_2960("the_nether"));

    public final PrintStream out;
    private final Path worldDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 players = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /** Starts the two worlds in the run folder, loading what was saved there. */
    public MinecraftServer(Path runDir, PrintStream out) {
        this.out = out;
        this.worldDir = runDir.resolve("world");
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.INTEGRATED);
        Map<class_3218, class_2487> saved = new LinkedHashMap<>();
        for (class_5321<class_1937> key : new class_5321[] {OVERWORLD, NETHER}) {
            class_2487 data = read(file(key));
            class_3218 world = new class_3218(this, key, key.method_29177().hashCode(), data);
            worlds.put(key, world);
            saved.put(world, data);
        }
        saved.forEach(class_3218::loadEntities);
    }

    private Path file(class_5321<class_1937> key) {
        return worldDir.resolve(key.method_29177().method_12832() + ".dat");
    }

    private static class_2487 read(Path file) {
        if (!Files.exists(file)) return new class_2487();
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            return (class_2487) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    public class_3218 method_30002() {
        return worlds.get(OVERWORLD);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3324 method_3760() {
        return players;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** A new player stands at the world spawn; the join event fires. */
    public class_3222 join(String name) {
        class_3222 player = new class_3222(method_30002(), name);
        player.method_5808(0.5, class_1937.GROUND_TOP + 1, 0.5, 0, 0);
        method_30002().addPlayer(player);
        players.method_14571().add(player);
        out.println(name + " joined the game");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler,
                (channel, buf) -> ServerPlayNetworking.send(player, channel, buf), this);
        return player;
    }

    public void runCommand(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            out.println("error: " + e.getMessage());
        }
    }

    /** Pending tasks, every world's entities, then the end-of-tick event. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (class_3218 world : worlds.values()) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void save() {
        try {
            Files.createDirectories(worldDir);
            for (Map.Entry<class_5321<class_1937>, class_3218> e : worlds.entrySet()) {
                try (ObjectOutputStream o = new ObjectOutputStream(Files.newOutputStream(file(e.getKey())))) {
                    o.writeObject(e.getValue().save());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
