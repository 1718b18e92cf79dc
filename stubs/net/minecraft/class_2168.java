// Stand-in for Minecraft's ServerCommandSource: who runs a command, where; feedback and errors go to the host's output.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_243 pos;
    private final class_1297 entity;

    public class_2168(MinecraftServer server, class_3218 world, class_243 pos, class_1297 entity) {
        this.server = server;
        this.world = world;
        this.pos = pos;
        this.entity = entity;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3218 method_9225() {
        return world;
    }

    public class_243 method_9222() {
        return pos;
    }

    public class_1297 method_9228() {
        return entity;
    }

    /** The host itself has every level; a player has the level the host gave them. */
    public boolean method_9259(int level) {
        return !(entity instanceof class_3222 player) || player.permissionLevel >= level;
    }

    public void method_9213(class_2561 message) {
        server.out.println("error: " + message.getString());
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here, unlike Minecraft, which then also informs operators.
        server.out.println(message.get().getString());
    }
}
