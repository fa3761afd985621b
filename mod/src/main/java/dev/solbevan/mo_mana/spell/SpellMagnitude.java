package dev.solbevan.mo_mana.spell;

import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.mana.ManaAttributes;
import dev.solbevan.mo_mana.manipulation.ManaManipulation;
import dev.solbevan.mo_mana.manipulation.ManipulationTier;

import net.minecraft.class_1320;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

/** How much damage a spell deals. */
public record SpellMagnitude(double damage) {

    /**
     * The tier's damage, scaled by the caster's spell power for the manipulation's family against the
     * reference spell power. A family without a spell-power attribute deals the tier's damage.
     */
    public static SpellMagnitude of(class_3222 caster, ManaManipulation manipulation, ManipulationTier tier) {
        MoManaConfig.Magnitude cfg = MoManaConfig.get().magnitude;
        double damage = cfg.tierDamage[tier.ordinal()];
        class_6880<class_1320> power = ManaAttributes.spellPower(manipulation);
        return new SpellMagnitude(power == null ? damage : damage * caster.method_45325(power) / cfg.referenceSpellPower);
    }

    /** A magnitude already worked out, as a bolt carries it. */
    public static SpellMagnitude fromDamage(double power, ManaManipulation manipulation, ManipulationTier tier) {
        return new SpellMagnitude(power);
    }
}
