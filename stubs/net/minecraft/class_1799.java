// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.AIR || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int n) {
        this.count -= n;
    }

    public int maxCount() {
        return method_7909().maxCount;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 c = new class_1799(item, count);
        c.nbt = nbt == null ? null : nbt.method_10553();
        return c;
    }

    /** Same item and same tag, so the two can share a stack. */
    public boolean canCombine(class_1799 other) {
        return method_7909() == other.method_7909() && java.util.Objects.equals(nbt, other.nbt);
    }

    public class_2487 method_7953(class_2487 out) {
        out.method_10582("id", String.valueOf(class_7923.field_41178.method_10221(method_7909())));
        out.method_10567("Count", (byte) method_7947());
        if (nbt != null) out.method_10566("tag", nbt.method_10553());
        return out;
    }

    public static class_1799 method_7915(class_2487 in) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(in.method_10558("id")));
        if (item == null) return field_8037;
        class_1799 s = new class_1799(item, in.method_10571("Count"));
        if (in.method_10545("tag")) s.nbt = in.method_10562("tag").method_10553();
        return s;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909() + (nbt == null ? "" : " " + nbt);
    }
}
