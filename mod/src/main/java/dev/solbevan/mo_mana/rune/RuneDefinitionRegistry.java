/*
 * Maps rune ids to runes in one static map. RuneDefinitions.register fills it;
 * ServerCastingManager.prepare and RuneDefinitions.migrateLegacy read it.
 */
package dev.solbevan.mo_mana.rune;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** Known runes by id. */
public final class RuneDefinitionRegistry {

    private static final Map<class_2960, RuneDefinition> RUNES = new HashMap<>();

    private RuneDefinitionRegistry() {
    }

    public static void register(RuneDefinition rune) {
        // Keyed by the rune's own id; a later rune with the same id replaces the earlier one.
        RUNES.put(rune.id(), rune);
    }

    @Nullable
    public static RuneDefinition get(class_2960 id) {
        // Returns null for an unknown id. prepare reports that as UNKNOWN_MANIPULATION, and
        // migrateLegacy retries under the mod's namespace.
        return RUNES.get(id);
    }
}
