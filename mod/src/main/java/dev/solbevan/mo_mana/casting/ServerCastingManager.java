package dev.solbevan.mo_mana.casting;

import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.form.SpellForm;
import dev.solbevan.mo_mana.form.SpellFormRegistry;
import dev.solbevan.mo_mana.rune.RuneDefinition;
import dev.solbevan.mo_mana.rune.RuneDefinitionRegistry;
import dev.solbevan.mo_mana.spell.SpellResolver;
import dev.solbevan.mo_mana.spell.SpellResolver.Outcome;
import dev.solbevan.mo_mana.spell.SpellResolver.Rejection;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/** Per player, the spell waiting to be released and the game time of the last cast. */
public final class ServerCastingManager {

    private static final Map<UUID, PreparedSpell> PENDING = new HashMap<>();
    private static final Map<UUID, Long> LAST_CAST = new HashMap<>();

    private ServerCastingManager() {
    }

    public static boolean isSpellPending(class_3222 player) {
        return PENDING.containsKey(player.method_5667());
    }

    /** Validates and keeps the spell as pending; returns why it was refused, or null. */
    @Nullable
    public static Rejection prepare(class_3222 player, class_2960 runeId, class_2960 formId, double committedMana) {
        RuneDefinition rune = RuneDefinitionRegistry.get(runeId);
        if (rune == null) {
            return Rejection.UNKNOWN_MANIPULATION;
        }
        SpellForm form = SpellFormRegistry.get(formId);
        if (form == null) {
            return Rejection.UNKNOWN_FORM;
        }
        // Also refuses NaN.
        if (!(committedMana > 0.0D)) {
            return Rejection.INVALID_MANA;
        }
        PENDING.put(player.method_5667(), new PreparedSpell(rune, form, committedMana));
        return null;
    }

    /** Casts the pending spell. On cooldown it stays pending; otherwise it is used up, cast or not. */
    public static Outcome release(class_3222 player, @Nullable class_243 reportedTarget) {
        UUID id = player.method_5667();
        PreparedSpell spell = PENDING.get(id);
        if (spell == null) {
            return Outcome.rejected(Rejection.NOTHING_PREPARED);
        }
        long now = player.method_37908().method_8510();
        Long last = LAST_CAST.get(id);
        if (last != null && now - last < MoManaConfig.get().casting.cooldownTicks) {
            return Outcome.rejected(Rejection.ON_COOLDOWN);
        }
        PENDING.remove(id);
        Outcome outcome = SpellResolver.resolve(player, spell, reportedTarget);
        if (outcome.rejection() == null) {
            LAST_CAST.put(id, now);
        }
        return outcome;
    }
}
