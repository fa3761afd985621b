// Stand-in for Minecraft 1.21.1's NbtCompound (intermediary names): a typed map; missing keys read 0,
// false or "".
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Returns the new element; Minecraft's put returns the previous one, or null.
     */
    public class_2520 method_10566(String key, class_2520 element) {
        values.put(key, element);
        return element;
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    /** The stand-in checks the compound type only. */
    public boolean method_10573(String key, int type) {
        return type == field_33260 ? values.get(key) instanceof class_2487 : values.containsKey(key);
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 nbt ? nbt : new class_2487();
    }

    public double method_10574(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public float method_10583(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0.0F;
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public boolean method_10577(String key) {
        // Only a stored true reads true; Minecraft reads a number true when its byte value is
        // nonzero.
        return Boolean.TRUE.equals(values.get(key));
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }
}
