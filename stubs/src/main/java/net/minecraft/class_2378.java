// Stand-in for Minecraft 1.21.1's Registry (intermediary names).
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;

public interface class_2378<T> {
    class_5321<? extends class_2378<T>> method_30517();

    boolean method_10250(class_2960 id);

    T method_10223(class_2960 id);

    Optional<class_6880<T>> method_40264(class_5321<T> key);

    Stream<class_6880<T>> method_40270();

    /**
     * An id registered again overwrites here; Minecraft throws.
     */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).entries.put(id, entry);
        return entry;
    }
}
