// Stand-in for Fabric API's BuiltinItemRendererRegistry: the code-drawn renderer of each item.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

public final class BuiltinItemRendererRegistry {
    public static final BuiltinItemRendererRegistry INSTANCE = new BuiltinItemRendererRegistry();

    public final Map<class_1792, DynamicItemRenderer> renderers = new HashMap<>();

    private BuiltinItemRendererRegistry() {}

    public void register(class_1935 item, DynamicItemRenderer renderer) {
        // A second renderer for the same item replaces the first here, where Fabric API throws
        // instead.
        renderers.put(item.method_8389(), renderer);
    }

    public interface DynamicItemRenderer {
        void render(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
    }
}
