/*
 * Keeps one save-wide record for Verity under the key "verity_main": whether the first spawn
 * happened, its UUID, trust, named memory counters, disappear and return times, and a stored
 * entity tag with its dimension. load and method_75 mirror each other key by key. The fields are
 * public, but only setTrust and bumpMemory call method_80, so writing a field directly does not
 * mark the state for saving.
 */
package com.lordadex;

import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class VerityWorldState extends class_18 {

    public boolean firstSpawnDone;
    public UUID verityUuid;
    /** Trust level, 0–100. */
    public int trust = 50;
    /** Named counters, raised via bumpMemory. */
    public class_2487 memory = new class_2487();
    /**
     * -1 means unset. load restores -1 whenever the key is absent.
     */
    public long disappearAt = -1;
    public long returnAt = -1;
    public class_2487 storedVerity;
    public class_5321<class_1937> storedDimension;

    public static VerityWorldState get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(VerityWorldState::load, VerityWorldState::new, "verity_main");
    }

    public static VerityWorldState load(class_2487 nbt) {
        VerityWorldState state = new VerityWorldState();
        state.firstSpawnDone = nbt.method_10577("FirstSpawnDone");
        if (nbt.method_25928("VerityUuid")) {
            state.verityUuid = nbt.method_25926("VerityUuid");
        }
        // Loaded data without "Trust" reads as 0, not the default 50. The 50 only applies to a
        // state newly built by the constructor.
        state.trust = nbt.method_10550("Trust");
        state.memory = nbt.method_10562("Memory").method_10553();
        state.disappearAt = nbt.method_10545("DisappearAt") ? nbt.method_10537("DisappearAt") : -1;
        state.returnAt = nbt.method_10545("ReturnAt") ? nbt.method_10537("ReturnAt") : -1;
        if (nbt.method_10545("StoredVerity")) {
            state.storedVerity = nbt.method_10562("StoredVerity").method_10553();
        }
        if (nbt.method_10545("StoredDim")) {
            // The dimension key is rebuilt from the identifier string written by method_75.
            state.storedDimension = class_5321.method_29179(class_7924.field_41223, new class_2960(nbt.method_10558("StoredDim")));
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        nbt.method_10556("FirstSpawnDone", firstSpawnDone);
        if (verityUuid != null) {
            nbt.method_25927("VerityUuid", verityUuid);
        }
        nbt.method_10569("Trust", trust);
        nbt.method_10566("Memory", memory.method_10553());
        nbt.method_10544("DisappearAt", disappearAt);
        nbt.method_10544("ReturnAt", returnAt);
        if (storedVerity != null) {
            nbt.method_10566("StoredVerity", storedVerity.method_10553());
        }
        if (storedDimension != null) {
            nbt.method_10582("StoredDim", storedDimension.method_29177().toString());
        }
        return nbt;
    }

    /** Setter that clamps and dirties the state. */
    public void setTrust(int value) {
        // For example, 120 is stored as 100 and -5 as 0.
        trust = Math.max(0, Math.min(100, value));
        method_80();
    }

    public void bumpMemory(String key, int amount) {
        // A key that is missing starts from 0, so the first bump of "lavaRespawns" by 1 stores 1.
        memory.method_10569(key, memory.method_10550(key) + amount);
        method_80();
    }
}
