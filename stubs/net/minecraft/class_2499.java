// Stand-in for Minecraft's NbtList: a list of compounds.
package net.minecraft;

import java.util.ArrayList;

/**
 * Takes mixed element types, which Minecraft's list rejects.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public class_2487 method_10602(int i) {
        return get(i) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 copy() {
        class_2499 out = new class_2499();
        for (class_2520 e : this) out.add(e instanceof class_2487 c ? c.method_10553() : e);
        return out;
    }
}
