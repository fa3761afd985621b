package dev.solbevan.mo_mana.casting;

import dev.solbevan.mo_mana.form.SpellForm;
import dev.solbevan.mo_mana.manipulation.ManipulationTier;
import dev.solbevan.mo_mana.rune.RuneDefinition;

/** What a cast is made of: the rune, the form, the mana actually committed and the tier it reached. */
public record SpellComposition(RuneDefinition manipulationRune, SpellForm form, double committedMana,
                               ManipulationTier tier) {
}
