// Stand-in for Minecraft's DefaultAttributeRegistry: the attributes each living entity type starts with.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5135 {
    private class_5135() {}

    public static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>(Map.of(class_1299.field_6097,
            new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0)
                    .method_26868(class_5134.field_23719, 0.1).method_26868(class_5134.field_23721, 1.0).method_26866()));
}
