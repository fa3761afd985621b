package dev.solbevan.mo_mana.form;

import dev.solbevan.mo_mana.casting.SpellContext;

import net.minecraft.class_2960;

/** The shape a spell takes when cast. */
public interface SpellForm {

    class_2960 id();

    /** Acts out the cast; true when it happened. */
    boolean cast(SpellContext context);
}
