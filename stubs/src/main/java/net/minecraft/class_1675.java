// Stand-in for Minecraft 1.21.1's ProjectileUtil (intermediary names): a projectile's next step tested
// against the (empty) blocks and against entity boxes grown by 0.3; the nearest hit wins.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {
    }

    public static class_239 method_49997(class_1297 entity, Predicate<class_1297> predicate) {
        class_243 from = entity.method_19538();
        class_243 to = from.method_1019(entity.method_18798());
        class_238 box = entity.method_5829().method_18804(entity.method_18798()).method_1014(1.0);
        // Entities are tested over the whole step and blocks only afterwards; Minecraft casts
        // against blocks first and cuts the step short at a block hit.
        class_3966 hit = method_18075(entity, from, to, box, predicate, Double.MAX_VALUE);
        return hit != null ? hit : entity.method_37908().method_17742(
                new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, entity));
    }

    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box,
                                          Predicate<class_1297> predicate, double maxDistance) {
        class_3966 nearest = null;
        double best = maxDistance;
        for (class_1297 other : entity.method_37908().method_8333(entity, box, predicate)) {
            Optional<class_243> at = other.method_5829().method_1014(0.3).method_992(min, max);
            if (at.isPresent() && min.method_1025(at.get()) <= best) {
                best = min.method_1025(at.get());
                nearest = new class_3966(other, at.get());
            }
        }
        return nearest;
    }
}
