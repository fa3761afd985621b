// Stand-in for Minecraft 1.21.1's Registries (intermediary names): one registry per key, made on first use.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {
    private static final Map<class_5321<?>, class_2378<?>> BY_KEY = new HashMap<>();
    public static final class_2378<class_1320> field_41190 = byKey(class_7924.field_41251);

    private class_7923() {
    }

    /** The stand-in's own lookup, which Architectury's DeferredRegister uses. */
    @SuppressWarnings("unchecked")
    public static <T> class_2378<T> byKey(class_5321<class_2378<T>> key) {
        return (class_2378<T>) BY_KEY.computeIfAbsent(key, k -> new class_2370<>(key));
    }
}
