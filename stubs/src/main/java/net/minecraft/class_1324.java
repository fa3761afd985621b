// Stand-in for Minecraft 1.21.1's EntityAttributeInstance (intermediary names): a base value and
// modifiers by id, combined with their three operations and clamped by the attribute.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.comp_349().method_6169();
    }

    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

    public class_1322 method_6199(class_2960 id) {
        return modifiers.get(id);
    }

    public void method_26835(class_1322 modifier) {
        // A modifier whose id is already present is replaced here; Minecraft's attribute instance
        // throws IllegalArgumentException instead.
        modifiers.put(modifier.id, modifier);
    }

    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    public double method_6194() {
        double added = baseValue;
        for (class_1322 m : modifiers.values()) {
            if (m.operation == class_1322.class_1323.field_6328) {
                added += m.value;
            }
        }
        double result = added;
        for (class_1322 m : modifiers.values()) {
            if (m.operation == class_1322.class_1323.field_6330) {
                result += added * m.value;
            }
        }
        for (class_1322 m : modifiers.values()) {
            if (m.operation == class_1322.class_1323.field_6331) {
                result *= 1.0 + m.value;
            }
        }
        return attribute.comp_349().method_6165(result);
    }
}
