// Stand-in for Fabric API's ClientPreAttackCallback: fired on the client's left click; true swallows the attack.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_746;

public interface ClientPreAttackCallback {
    Event<ClientPreAttackCallback> EVENT = new Event<>(listeners -> (client, player, clicks) -> {
        for (ClientPreAttackCallback l : listeners) {
            if (l.onClientPlayerPreAttack(client, player, clicks)) return true;
        }
        return false;
    });

    boolean onClientPlayerPreAttack(class_310 client, class_746 player, int clickCount);
}
