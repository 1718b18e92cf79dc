// Stand-in for Minecraft's GoalSelector: runs the goals by priority, one goal per control.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1355 {
    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    void tick(int age) {
        for (Entry e : goals) {
            if (e.running && !e.goal.method_6266()) {
                e.running = false;
                e.goal.method_6270();
            }
        }
        for (Entry e : goals) {
            if (e.running || !canTakeControls(e) || !e.goal.method_6264()) continue;
            for (Entry other : goals) {
                if (other.running && !Collections.disjoint(other.goal.controls(), e.goal.controls())) {
                    other.running = false;
                    other.goal.method_6270();
                }
            }
            e.running = true;
            e.goal.method_6269();
        }
        for (Entry e : goals) {
            if (e.running && (e.goal.method_38846() || age % 2 == 0)) e.goal.method_6268();
        }
    }

    /** A running goal on a shared control gives way only to a goal of higher priority (lower number). */
    private boolean canTakeControls(Entry e) {
        for (Entry other : goals) {
            if (other != e && other.running && other.priority <= e.priority
                    && !Collections.disjoint(other.goal.controls(), e.goal.controls())) {
                return false;
            }
        }
        return true;
    }
}
