// Stand-in for Minecraft 1.21.1's EntityAttributeModifier (intermediary names).
package net.minecraft;

public final class class_1322 {
    final class_2960 id;
    final double value;
    final class_1323 operation;

    public class_1322(class_2960 id, double value, class_1323 operation) {
        this.id = id;
        this.value = value;
        this.operation = operation;
    }

    /** ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL. */
    public enum class_1323 {
        field_6328, field_6330, field_6331
    }
}
