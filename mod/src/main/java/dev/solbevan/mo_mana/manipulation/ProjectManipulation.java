/*
 * Implements the "project" manipulation, held as the manipulation of RuneDefinitions.PROJECT.
 * affectEntity hurts living entities other than the caster with power scaled by falloff and pushes
 * them along the cast's direction. spawnImpact and spawnTrail draw dust particles, and
 * affectProjectileImpact does nothing.
 */
package dev.solbevan.mo_mana.manipulation;

import dev.solbevan.mo_mana.MoMana;
import dev.solbevan.mo_mana.casting.SpellContext;
import dev.solbevan.mo_mana.entity.SpellProjectileEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.joml.Vector3f;

/** The "project" family: raw mana thrown at a target, hurting it and pushing it along the spell. */
public final class ProjectManipulation implements ManaManipulation {

    private static final class_2960 ID = MoMana.id("project");
    private static final class_2390 DUST = new class_2390(new Vector3f(0.91F, 0.42F, 0.94F), 1.0F);
    /** Push per unit of falloff, in blocks per tick. */
    private static final double PUSH = 0.4D;

    @Override
    public class_2960 id() {
        return ID;
    }

    @Override
    public void affectEntity(SpellContext context, class_1297 entity, double power, double falloff) {
        // Skips anything that isn't a living entity, and skips the caster, so a blast near the
        // caster never hurts or pushes them.
        if (!(entity instanceof class_1309) || entity == context.caster()) {
            return;
        }
        // The damage source names the caster as both direct and attacking entity. The amount is
        // power times falloff, so power 6 at falloff 0.5 does 3.
        entity.method_5643(context.world().method_48963().method_48815(context.caster(), context.caster()),
                (float) (power * falloff));
        // The push grows with falloff; for a unit-length direction at falloff 0.5 it adds 0.2
        // blocks per tick.
        class_243 push = context.direction().method_1021(PUSH * falloff);
        entity.method_5762(push.field_1352, push.field_1351, push.field_1350);
        // Flags the entity so that its changed velocity is sent to clients.
        entity.field_6037 = true;
    }

    @Override
    public void affectProjectileImpact(SpellContext context, SpellProjectileEntity bolt, class_243 at, double radius, double power) {
        // Raw mana leaves nothing behind.
    }

    @Override
    public void spawnImpact(SpellContext context, class_243 at, double radius, double power) {
        // The particle count grows with radius: radius 1.5 gives 8 + 12 = 20 particles, spread
        // half the radius on each axis at speed 0.1.
        context.world().method_14199(DUST, at.field_1352, at.field_1351, at.field_1350,
                8 + (int) (radius * 8.0D), radius * 0.5D, radius * 0.5D, radius * 0.5D, 0.1D);
    }

    @Override
    public void spawnTrail(class_3218 world, class_243 at, double power) {
        // One particle per call with no spread, so the trail's density follows how often the
        // caller calls it.
        world.method_14199(DUST, at.field_1352, at.field_1351, at.field_1350, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
