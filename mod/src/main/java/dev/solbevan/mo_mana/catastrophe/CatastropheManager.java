package dev.solbevan.mo_mana.catastrophe;

import dev.solbevan.mo_mana.casting.SpellContext;
import dev.solbevan.mo_mana.mana.ManaData;
import dev.solbevan.mo_mana.mana.ManaManager;

import net.minecraft.class_2561;

/** Rolls for a catastrophe after a cast that left the caster in debt. */
public final class CatastropheManager {

    /** Backlash damage per point of mana debt. */
    private static final double BACKLASH_PER_DEBT = 0.2D;

    private CatastropheManager() {
    }

    /**
     * Without debt there is no chance. Otherwise chance = debt severity (debt / max mana) x (1 -
     * catastrophe resistance), rolled on the world's random; a catastrophe is a backlash that hurts
     * the caster in proportion to the debt.
     */
    public static CatastropheResult resolve(SpellContext context) {
        double debt = context.manaDebt();
        if (debt <= 0.0D) {
            return new CatastropheResult(false, 0.0D, null);
        }
        ManaData mana = ManaManager.of(context.caster());
        double chance = mana.getDebtSeverity() * (1.0D - mana.getCatastropheResistance());
        if (context.world().method_8409().method_43058() >= chance) {
            return new CatastropheResult(false, chance, null);
        }
        float damage = (float) (debt * BACKLASH_PER_DEBT);
        context.caster().method_5643(context.world().method_48963().method_48831(), damage);
        return new CatastropheResult(true, chance,
                class_2561.method_43469("catastrophe.mo_mana.backlash", String.format("%.1f", damage)));
    }
}
