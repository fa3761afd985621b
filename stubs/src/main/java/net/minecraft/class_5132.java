// Stand-in for Minecraft 1.21.1's DefaultAttributeContainer (intermediary names): the attributes an
// entity gets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5132 {
    final List<class_6880<class_1320>> attributes;

    private class_5132(List<class_6880<class_1320>> attributes) {
        this.attributes = attributes;
    }

    public static class_5133 method_26861() {
        return new class_5133();
    }

    public static class class_5133 {
        private final List<class_6880<class_1320>> attributes = new ArrayList<>();

        public class_5133 method_26867(class_6880<class_1320> attribute) {
            // A repeated attribute is listed twice; Minecraft keeps one entry per attribute.
            attributes.add(attribute);
            return this;
        }

        public class_5132 method_26866() {
            return new class_5132(List.copyOf(attributes));
        }
    }
}
