package com.lordadex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.Main;

/** Drives the example host with scripted actions and hands back what it printed. */
public final class Host implements AutoCloseable {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final Main main;

    public Host(Path runDir) {
        this(runDir, true);
    }

    public Host(Path runDir, boolean litematica) {
        main = new Main(runDir, litematica, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    public String run(String... actions) {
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

    @Override
    public void close() {
        main.close();
    }
}
