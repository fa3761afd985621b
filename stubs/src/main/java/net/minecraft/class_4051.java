// Stand-in for Minecraft 1.21.1's TargetPredicate (intermediary names): living, not spectating, and
// within the base distance of the tester when there is one, and passing the predicate when set.
package net.minecraft;

import java.util.function.Predicate;

public class class_4051 {
    private double baseMaxDistance = -1.0;
    private Predicate<class_1309> predicate = target -> true;

    public static class_4051 method_36626() {
        return new class_4051();
    }

    public class_4051 method_18418(double baseMaxDistance) {
        this.baseMaxDistance = baseMaxDistance;
        return this;
    }

    public class_4051 method_36627() {
        return this;
    }

    public class_4051 method_18420(Predicate<class_1309> predicate) {
        this.predicate = predicate;
        return this;
    }

    public boolean method_18419(class_1309 tester, class_1309 target) {
        if (target == tester || !target.method_5805() || target.method_7325() || !predicate.test(target)) {
            return false;
        }
        return tester == null || baseMaxDistance < 0.0 || tester.method_5858(target) <= baseMaxDistance * baseMaxDistance;
    }
}
