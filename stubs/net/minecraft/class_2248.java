// Stand-in for Minecraft's Block: one state per block, numbered by raw id.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class class_2248 {
    private static final List<class_2248> BY_RAW_ID = new ArrayList<>();

    final int rawId;
    final boolean solid;
    final boolean fullCube;
    final float hardness;
    final boolean replaceable;
    final class_3610 fluid;
    final Set<class_6862<class_2248>> tags;
    final class_2498 sounds;
    private final class_2680 defaultState = new class_2680(this);

    class_2248(boolean solid, boolean fullCube, float hardness, boolean replaceable, String fluid,
               class_2498 sounds, Set<class_6862<class_2248>> tags) {
        this.solid = solid;
        this.fullCube = fullCube;
        this.hardness = hardness;
        this.replaceable = replaceable;
        this.fluid = new class_3610(fluid);
        this.sounds = sounds;
        this.tags = tags;
        // Raw ids count blocks in construction order, one per block; Minecraft numbers each state,
        // so one block can take many ids.
        this.rawId = BY_RAW_ID.size();
        BY_RAW_ID.add(this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public static int method_9507(class_2680 state) {
        return state.block.rawId;
    }

    /** An unknown raw id reads as air. */
    public static class_2680 method_9531(int rawId) {
        return (rawId >= 0 && rawId < BY_RAW_ID.size() ? BY_RAW_ID.get(rawId) : BY_RAW_ID.get(0)).defaultState;
    }
}
