package dev.solbevan.mo_mana.spell;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;

/** Area helpers for spell effects. */
public final class SpellEffects {

    private SpellEffects() {
    }

    /** Living, alive, non-spectating entities other than the owner whose centre is within radius of at. */
    public static List<class_1297> entitiesAround(class_3218 world, class_1297 owner, class_243 at, double radius) {
        return world.method_8333(owner, new class_238(at, at).method_1014(radius), entity -> entity instanceof class_1309
                && entity.method_5805() && !entity.method_7325()
                && entity.method_5829().method_1005().method_1025(at) <= radius * radius);
    }

    /** 1 at the centre, falling linearly to 0 at radius. */
    public static double falloff(class_243 at, class_1297 entity, double radius) {
        return Math.max(0.0D, 1.0D - entity.method_5829().method_1005().method_1022(at) / radius);
    }
}
