package com.lordadex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.Main;

/** Drives the example host with scripted actions and hands back what it printed. */
public final class Host implements AutoCloseable {
    /**
     * The host prints into this buffer through an autoflushing PrintStream, so everything printed
     * is there when run returns.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final Main main;

    public Host(Path runDir) {
        this(runDir, true);
    }

    /**
     * With litematica false the host runs as if Litematica were absent.
     */
    public Host(Path runDir, boolean litematica) {
        main = new Main(runDir, litematica, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    public String run(String... actions) {
        // Cleared first, so each call returns only the output of its own actions.
        bytes.reset();
        for (String a : actions) main.act(a);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    public class_3222 player() {
        return main.player;
    }

    public class_3218 world() {
        return main.player.method_51469();
    }

    public List<LordaDexEntity> balls() {
        return world().entities().stream().filter(e -> e instanceof LordaDexEntity).map(e -> (LordaDexEntity) e).toList();
    }

    /** The ball of that variant, or null when there is none. */
    public LordaDexEntity ball(int variant) {
        return balls().stream().filter(b -> b.getVariant() == variant).findFirst().orElse(null);
    }

    public class_1657 player(String name) {
        // Throws when no online player has that name.
        return main.server.method_3760().method_14571().stream()
                .filter(p -> p.method_5477().getString().equals(name)).findFirst().orElseThrow();
    }

    /** Ticks until the condition holds, at most max ticks; answers how many it took, or -1. */
    public int tickUntil(int max, BooleanSupplier done) {
        // The check comes before any tick, so 0 means it already held. When the condition never
        // holds, max + 1 ticks have run, the last one after the final check.
        for (int i = 0; i <= max; i++, run("tick")) if (done.getAsBoolean()) return i;
        return -1;
    }

    /** Left click once the client's 200 ms throw throttle has surely passed, then the other actions. */
    public String throwHeld(String... after) throws InterruptedException {
        // The throttle goes by wall-clock time, hence a real sleep. 250 ms leaves 50 ms above the
        // 200 ms limit.
        Thread.sleep(250);
        // The click runs on its own, so only the output of the later actions is returned.
        run("attack");
        return run(after);
    }

    @Override
    public void close() {
        main.close();
    }
}
