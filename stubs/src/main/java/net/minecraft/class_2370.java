// Stand-in for Minecraft 1.21.1's SimpleRegistry (intermediary names): entries by id, in order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class class_2370<T> implements class_2378<T> {
    final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final class_5321<? extends class_2378<T>> key;

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    @Override
    public T method_10223(class_2960 id) {
        return entries.get(id);
    }

    @Override
    public Optional<class_6880<T>> method_40264(class_5321<T> key) {
        // Entries come back as direct holders, not the registry references Minecraft returns.
        return Optional.ofNullable(entries.get(key.method_29177())).map(class_6880::method_40223);
    }

    @Override
    public Stream<class_6880<T>> method_40270() {
        return entries.values().stream().map(class_6880::method_40223);
    }
}
