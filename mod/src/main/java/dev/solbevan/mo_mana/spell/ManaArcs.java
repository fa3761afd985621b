package dev.solbevan.mo_mana.spell;

import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.joml.Vector3f;

/** Particle arcs between two points, as chained spells draw them. */
public final class ManaArcs {

    private static final class_2390 DUST = new class_2390(new Vector3f(0.55F, 0.75F, 1.0F), 0.8F);
    /** Height of the arc's middle above the straight line. */
    private static final double BOW = 0.5D;

    private ManaArcs() {
    }

    public static void draw(class_3218 world, class_243 from, class_243 to, int segments) {
        for (int i = 0; i <= segments; i++) {
            double t = (double) i / segments;
            class_243 at = from.method_35590(to, t).method_1031(0.0D, Math.sin(Math.PI * t) * BOW, 0.0D);
            world.method_14199(DUST, at.field_1352, at.field_1351, at.field_1350, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }
}
