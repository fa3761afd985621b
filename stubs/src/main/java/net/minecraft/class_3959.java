// Stand-in for Minecraft 1.21.1's RaycastContext (intermediary names): the segment a block ray follows.
package net.minecraft;

public class class_3959 {
    private final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.end = end;
    }

    public class_243 method_17747() {
        return end;
    }

    /** ShapeType, with the constant the mod passes. */
    public enum class_3960 {
        field_17558
    }

    /** FluidHandling, with the constant the mod passes. */
    public enum class_242 {
        field_1348
    }
}
