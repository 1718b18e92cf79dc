// Stand-in for Minecraft's NbtCompound: named, typed values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> method_10541() {
        return values.keySet();
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public void method_10556(String key, boolean v) {
        values.put(key, (byte) (v ? 1 : 0));
    }

    public void method_10567(String key, byte v) {
        values.put(key, v);
    }

    public void method_10569(String key, int v) {
        values.put(key, v);
    }

    public void method_10544(String key, long v) {
        values.put(key, v);
    }

    public void method_10548(String key, float v) {
        values.put(key, v);
    }

    public void method_10549(String key, double v) {
        values.put(key, v);
    }

    public void method_10582(String key, String v) {
        values.put(key, v);
    }

    public class_2520 method_10566(String key, class_2520 v) {
        values.put(key, v);
        // Returns the value just stored, while Minecraft returns the value it replaced, or null.
        return v;
    }

    public void method_25927(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        values.put(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    public byte method_10571(String key) {
        return number(key).byteValue();
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public float method_10583(String key) {
        return number(key).floatValue();
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** Type 10 is a compound: a list is returned only when all its elements are compounds. */
    public class_2499 method_10554(String key, int type) {
        // Type codes other than 10 go unchecked here. Minecraft returns an empty list whenever a
        // non-empty list holds elements of a different type than the one asked for.
        if (values.get(key) instanceof class_2499 l
                && (type != 10 || l.stream().allMatch(e -> e instanceof class_2487))) {
            return l;
        }
        return new class_2499();
    }

    public boolean method_25928(String key) {
        return values.get(key) instanceof int[] a && a.length == 4;
    }

    public UUID method_25926(String key) {
        int[] a = (int[]) values.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public class_2487 method_10553() {
        class_2487 out = new class_2487();
        values.forEach((k, v) -> out.values.put(k, v instanceof class_2487 c ? c.method_10553()
                : v instanceof class_2499 l ? l.copy() : v instanceof int[] a ? a.clone() : v));
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_2487 c) || !c.values.keySet().equals(values.keySet())) return false;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = c.values.get(e.getKey());
            boolean same = e.getValue() instanceof int[] a ? v instanceof int[] b && java.util.Arrays.equals(a, b)
                    : e.getValue().equals(v);
            if (!same) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
