// Stand-in for Minecraft's MinecraftClient: the host's one client, playing one of the server's players.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    private class_3222 serverPlayer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** Rendering happens between ticks: how far into the next tick, and how long the last frame took, in ticks. */
    public float tickDelta;
    public float frameDuration = 1.0F;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Plays as this server player: the client's player and world follow it. */
    public void play(class_3222 player) {
        serverPlayer = player;
        field_1724 = new class_746(player);
        field_1687 = new class_638(player);
    }

    public class_3222 serverPlayer() {
        return serverPlayer;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public float method_1488() {
        return tickDelta;
    }

    public float method_1534() {
        return frameDuration;
    }

    /** Pending tasks (packets from the server), then the end-of-tick event. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
