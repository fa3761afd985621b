package dev.solbevan.mo_mana.spell;

import dev.solbevan.mo_mana.casting.SpellContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

/** Behaviours registered for a rune and form pair, which run in place of the form's own cast. */
public final class SpellBehaviourRegistry {

    public interface Behaviour {
        /** True when the spell was cast. */
        boolean cast(SpellContext context);
    }

    private static final Map<List<class_2960>, Behaviour> BEHAVIOURS = new HashMap<>();

    private SpellBehaviourRegistry() {
    }

    public static void register(class_2960 runeId, class_2960 formId, Behaviour behaviour) {
        BEHAVIOURS.put(List.of(runeId, formId), behaviour);
    }

    /** Runs the behaviour for the context's rune and form; false when there is none. */
    public static boolean tryCast(SpellContext context) {
        Behaviour behaviour = BEHAVIOURS.get(List.of(context.composition().manipulationRune().id(),
                context.composition().form().id()));
        return behaviour != null && behaviour.cast(context);
    }
}
