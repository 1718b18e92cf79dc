// Stand-in for Minecraft's SimpleInventory: a fixed number of slots.
package net.minecraft;

import java.util.Arrays;

public class class_1277 {
    private final class_1799[] stacks;

    public class_1277(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_5439() {
        return stacks.length;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        // Stores the stack as given, unlike Minecraft, which also trims it to the inventory's
        // stack limit and marks the inventory dirty.
        stacks[slot] = stack;
    }

    public void method_5448() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    /** Fills matching stacks first, then empty slots; returns what did not fit. */
    public class_1799 method_5491(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        for (int pass = 0; pass < 2 && !rest.method_7960(); pass++) {
            for (int i = 0; i < stacks.length && !rest.method_7960(); i++) {
                class_1799 s = stacks[i];
                if (pass == 0 && !s.method_7960() && s.canCombine(rest)) {
                    int move = Math.min(rest.method_7947(), s.maxCount() - s.method_7947());
                    s.method_7939(s.method_7947() + move);
                    rest.method_7934(move);
                } else if (pass == 1 && s.method_7960()) {
                    stacks[i] = rest;
                    rest = class_1799.field_8037;
                }
            }
        }
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }
}
