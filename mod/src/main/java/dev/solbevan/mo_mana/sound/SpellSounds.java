package dev.solbevan.mo_mana.sound;

import dev.solbevan.mo_mana.manipulation.ManaManipulation;
import dev.solbevan.mo_mana.manipulation.ManipulationTier;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

/** Sounds of spells in the world. */
public final class SpellSounds {

    private SpellSounds() {
    }

    /** The impact sound, louder and deeper at higher tiers. */
    public static void impact(class_3218 world, class_243 at, ManaManipulation manipulation, ManipulationTier tier) {
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, ModSounds.SPELL_IMPACT, class_3419.field_15248,
                0.6F + 0.2F * tier.ordinal(), 1.2F - 0.1F * tier.ordinal());
    }
}
