// Stand-in for Minecraft's ServerPlayerEntity: a player on the server; what it is told goes to the host's output.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 networkHandler = new class_3244(this);
    /** Players are operators (level 4) until the host's deop sets 0. */
    public int permissionLevel = 4;

    public class_3222(class_3218 world, String name) {
        super(world, name);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public MinecraftServer server() {
        return method_51469().method_8503();
    }

    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    @Override
    public void method_7353(class_2561 message, boolean actionBar) {
        method_37908().report("[" + (actionBar ? "action bar" : "chat") + " to " + method_5477().getString() + "] " + message.getString());
    }
}
