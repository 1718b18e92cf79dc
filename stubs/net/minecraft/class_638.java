// Stand-in for Minecraft's ClientWorld: the client's view of the world its player is in (the same time).
package net.minecraft;

public class class_638 {
    private final class_1297 player;

    class_638(class_1297 player) {
        this.player = player;
    }

    /**
     * Reads the time of the player's server world; in Minecraft the client world keeps its own
     * copy, synced from the server.
     */
    public long method_8510() {
        return player.method_37908().method_8510();
    }
}
