package dev.solbevan.mo_mana.casting;

import dev.solbevan.mo_mana.spell.SpellMagnitude;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/** Everything a form, behaviour or manipulation needs to act out one cast. */
public record SpellContext(class_3218 world, class_3222 caster, SpellComposition composition, class_243 origin,
                           class_243 direction, class_243 targetPos, @Nullable class_1297 targetEntity,
                           double manaBefore, double manaAfter, SpellMagnitude magnitude, long gameTime) {

    /** Debt the cast left the caster in; 0 when in credit. */
    public double manaDebt() {
        return Math.max(0.0D, -manaAfter);
    }
}
