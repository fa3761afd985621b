// Stand-in for Minecraft 1.21.1's DataTracker (intermediary names): ids handed out by registerData,
// defaults collected by the Builder, values read and written by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static int nextId;
    private final Map<Integer, Object> values;

    private class_2945(Map<Integer, Object> values) {
        this.values = values;
    }

    public static <T> class_2940<T> method_12791(Class<?> entityClass, class_2941<T> handler) {
        return new class_2940<>(nextId++, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        return (T) values.get(data.comp_2327());
    }

    public <T> void method_12778(class_2940<T> data, T value) {
        values.put(data.comp_2327(), value);
    }

    public static class class_9222 {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            values.put(data.comp_2327(), value);
            return this;
        }

        public class_2945 method_56911() {
            return new class_2945(values);
        }
    }
}
