package dev.solbevan.mo_mana.casting;

import dev.solbevan.mo_mana.form.SpellForm;
import dev.solbevan.mo_mana.rune.RuneDefinition;

/** A spell a player has prepared and not yet released. */
public record PreparedSpell(RuneDefinition rune, SpellForm form, double committedMana) {
}
