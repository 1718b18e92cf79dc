// Stand-in for AutoConfig's config screen: lists the live settings as text and changes them.
package me.shedaniel.autoconfig.gui;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import me.shedaniel.autoconfig.ConfigHolder;
import net.minecraft.class_437;

public class ConfigScreen extends class_437 {
    private final ConfigHolder<?> holder;
    private final class_437 parent;

    public ConfigScreen(ConfigHolder<?> holder, class_437 parent) {
        this.holder = holder;
        this.parent = parent;
    }

    private Map<String, Field> fields() {
        Map<String, Field> out = new LinkedHashMap<>();
        for (Field f : holder.getConfig().getClass().getDeclaredFields()) {
            int m = f.getModifiers();
            // Annotations on the field, such as the tooltip marker, play no part here, where
            // AutoConfig's screen reads them.
            if (Modifier.isPublic(m) && !Modifier.isStatic(m)) out.put(f.getName(), f);
        }
        return out;
    }

    public List<String> lines() {
        List<String> out = new ArrayList<>();
        try {
            for (Field f : fields().values()) out.add(f.getName() + " = " + f.get(holder.getConfig()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    public void set(String field, String value) {
        Field f = fields().get(field);
        if (f == null) throw new IllegalArgumentException("no setting named '" + field + "'");
        try {
            f.set(holder.getConfig(), parse(f.getType(), value.trim()));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("'" + value + "' is not a valid " + f.getType() + " for " + field);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Saves after each single change, where AutoConfig's screen saves only when its save
        // button is pressed.
        holder.save();
    }

    public class_437 parent() {
        return parent;
    }

    // Throws IllegalArgumentException when the text does not fit the type (NaN and infinity included).
    private static Object parse(Class<?> type, String s) {
        if (type == String.class) return s;
        if (type == boolean.class && s.matches("true|false")) return Boolean.valueOf(s);
        if (type == int.class) return Integer.valueOf(s);
        if (type == long.class) return Long.valueOf(s);
        if (type == double.class && Double.isFinite(Double.parseDouble(s))) return Double.valueOf(s);
        if (type == float.class && Float.isFinite(Float.parseFloat(s))) return Float.valueOf(s);
        throw new IllegalArgumentException();
    }
}
