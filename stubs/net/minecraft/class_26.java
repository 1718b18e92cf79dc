// Stand-in for Minecraft's PersistentStateManager: a world's saved states by name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final class_2487 saved;

    class_26(class_2487 saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> reader, Supplier<T> supplier, String id) {
        return (T) loaded.computeIfAbsent(id, k -> saved.method_10545(id) ? reader.apply(saved.method_10562(id)) : supplier.get());
    }

    class_2487 save() {
        // Saves into one compound in memory; Minecraft writes each dirty state to its own file.
        class_2487 out = saved.method_10553();
        loaded.forEach((id, state) -> {
            if (state.method_79()) out.method_10566(id, state.method_75(new class_2487()));
        });
        return out;
    }
}
