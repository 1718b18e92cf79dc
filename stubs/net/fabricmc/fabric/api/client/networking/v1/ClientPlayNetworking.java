// Stand-in for Fabric API's ClientPlayNetworking: a loopback to the server, which runs receivers on its own tasks.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();
    private static final class_634 HANDLER = new class_634();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_3222 player = class_310.method_1551().serverPlayer();
        class_2540 copy = buf.copy();
        // Receivers on both sides run as tasks on the receiving side's thread here, where Fabric
        // API calls them on the network thread.
        player.server().execute(() -> ServerPlayNetworking.deliver(player, channel, copy));
    }

    /** Runs the client's receiver for a packet that came from the server. */
    public static void deliver(class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) handler.receive(class_310.method_1551(), HANDLER, buf, ClientPlayNetworking::send);
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
