// Stand-in for Litematica's WorldSchematic: the blocks of the placed schematics, air elsewhere.
package fi.dy.masa.litematica.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class WorldSchematic {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        return s != null ? s : class_2246.AIR.method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos.method_10062(), state);
        // Always true here, where Minecraft gives false when the state does not change.
        return true;
    }
}
