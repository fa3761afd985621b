package dev.solbevan.mo_mana.form;

import dev.solbevan.mo_mana.MoMana;
import dev.solbevan.mo_mana.casting.SpellContext;
import dev.solbevan.mo_mana.entity.SpellProjectileEntity;

import net.minecraft.class_243;
import net.minecraft.class_2960;

/** The mod's spell forms. */
public final class SpellForms {

    /** Flight of a projectile bolt: blocks per tick at launch, impact radius, gravity and lifetime. */
    private static final double SPEED = 1.5D;
    private static final double IMPACT_RADIUS = 1.5D;
    private static final double GRAVITY = 0.03D;
    private static final int LIFETIME_TICKS = 120;

    /** Fires a bolt from the caster's eyes at the target, with the spell's damage as its power. */
    public static final SpellForm PROJECTILE = new SpellForm() {
        private final class_2960 id = MoMana.id("projectile");

        @Override
        public class_2960 id() {
            return id;
        }

        @Override
        public boolean cast(SpellContext context) {
            double power = context.magnitude().damage();
            SpellProjectileEntity bolt = SpellProjectileEntity.create(context.world(), context.caster(),
                    context.composition().manipulationRune(), power, IMPACT_RADIUS);
            bolt.configure(context.composition(), power, IMPACT_RADIUS, GRAVITY, LIFETIME_TICKS);
            class_243 origin = context.origin();
            bolt.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
            bolt.method_18799(context.targetPos().method_1020(origin).method_1029().method_1021(SPEED));
            return context.world().method_8649(bolt);
        }
    };

    private SpellForms() {
    }

    public static void register() {
        SpellFormRegistry.register(PROJECTILE);
    }
}
