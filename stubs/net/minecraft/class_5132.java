// Stand-in for Minecraft's DefaultAttributeContainer: the attributes an entity type starts with.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_1320, Double> bases;

    private class_5132(Map<class_1320, Double> bases) {
        this.bases = bases;
    }

    /** Fresh attribute instances holding the default base values. */
    public Map<class_1320, class_1324> instances() {
        Map<class_1320, class_1324> out = new LinkedHashMap<>();
        bases.forEach((a, v) -> out.put(a, new class_1324(v)));
        return out;
    }

    public static class class_5133 {
        private final Map<class_1320, Double> bases = new LinkedHashMap<>();

        public class_5133 method_26868(class_1320 attribute, double value) {
            bases.put(attribute, value);
            return this;
        }

        public class_5132 method_26866() {
            return new class_5132(new LinkedHashMap<>(bases));
        }
    }
}
