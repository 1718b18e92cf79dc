// Stand-in for Minecraft's ClientPlayerEntity: the client's view of its player (same hands, same cooldowns).
package net.minecraft;

public class class_746 {
    /**
     * Wraps the server player, so hands and cooldowns are shared; in Minecraft the client player
     * is a separate entity.
     */
    private final class_1657 player;

    class_746(class_1657 player) {
        this.player = player;
    }

    public class_1799 method_6047() {
        return player.method_6047();
    }

    public class_1799 method_6079() {
        return player.method_6079();
    }

    public class_1796 method_7357() {
        return player.method_7357();
    }
}
