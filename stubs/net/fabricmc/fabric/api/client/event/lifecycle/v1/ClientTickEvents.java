// Stand-in for Fabric API's ClientTickEvents: fired at the end of each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    private ClientTickEvents() {}

    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(listeners -> client ->
            listeners.forEach(l -> l.onEndTick(client)));

    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
