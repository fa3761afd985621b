/*
 * Maps form ids to spell forms in one static map. SpellForms.register fills it at start-up, and
 * ServerCastingManager.prepare reads it to check the form id a client sends.
 */
package dev.solbevan.mo_mana.form;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** Known spell forms by id. */
public final class SpellFormRegistry {

    private static final Map<class_2960, SpellForm> FORMS = new HashMap<>();

    private SpellFormRegistry() {
    }

    public static void register(SpellForm form) {
        // Keyed by the form's own id; registering a second form with the same id replaces the
        // first.
        FORMS.put(form.id(), form);
    }

    @Nullable
    public static SpellForm get(class_2960 id) {
        // Returns null for an unknown id, which prepare turns into UNKNOWN_FORM.
        return FORMS.get(id);
    }
}
