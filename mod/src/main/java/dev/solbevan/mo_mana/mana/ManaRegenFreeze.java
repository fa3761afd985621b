package dev.solbevan.mo_mana.mana;

import dev.solbevan.mo_mana.MoMana;
import dev.solbevan.mo_mana.config.MoManaConfig;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Applies and removes a named negative modifier on {@link ManaAttributes#MANA_REGEN} plus any
 * attributes configured in {@code compat.freezeManaRegenAttributes}, while a spell is pending.
 * The modifier value is {@code -1.0} with {@code ADD_MULTIPLIED_TOTAL} -- regen is reduced by 100%.
 *
 * <p>Calling {@link #reconcile(class_3222, boolean)} every tick is cheap and re-adds the modifier if
 * something else removed it.</p>
 */
public final class ManaRegenFreeze
{
    private ManaRegenFreeze()
    {
    }

    /**
     * A fixed id lets presence be checked and the modifier removed by id, with at most one per
     * attribute.
     */
    private static final class_2960 MODIFIER_ID = MoMana.id("spell_pending_freeze");
    private static final class_1322 FREEZE = new class_1322(
        MODIFIER_ID,
        -1.0D,
        class_1322.class_1323.field_6331);

    public static void reconcile(final class_3222 player, final boolean spellPending)
    {
        // If the config option is off, the modifier is removed even while a spell is pending.
        final boolean shouldFreeze = spellPending && MoManaConfig.get().mana.freezeRegenWhileSpellPending;

        apply(player, ManaAttributes.MANA_REGEN, shouldFreeze);

        // The list is read every tick, so config changes take effect without a restart.
        for (final String id : MoManaConfig.get().compat.freezeManaRegenAttributes)
        {
            final class_6880<class_1320> attr = lookup(id);
            if (attr != null)
            {
                apply(player, attr, shouldFreeze);
            }
        }

        // When nothing is frozen, every attribute loses the modifier, including ids dropped from the list meanwhile.
        if (!shouldFreeze)
        {
            class_7923.field_41190.method_40270().forEach(attr -> apply(player, attr, false));
        }
    }

    private static void apply(final class_3222 player, final class_6880<class_1320> attr, final boolean shouldFreeze)
    {
        // Attributes the player has no instance for are skipped.
        final class_1324 instance = player.method_5996(attr);
        if (instance == null)
        {
            return;
        }

        final boolean present = instance.method_6199(MODIFIER_ID) != null;
        // Add or remove only on a change, so the modifier is never added twice.
        if (shouldFreeze == present)
        {
            return;
        }

        if (shouldFreeze)
        {
            instance.method_26835(FREEZE);
        }
        else
        {
            instance.method_6200(MODIFIER_ID);
        }
    }

    @Nullable
    private static class_6880<class_1320> lookup(final String id)
    {
        // Malformed ids give null here and are skipped.
        final class_2960 identifier = class_2960.method_12829(id);
        if (identifier == null)
        {
            return null;
        }

        // Ids that don't resolve to a registered attribute are skipped.
        if (!class_7923.field_41190.method_10250(identifier))
        {
            return null;
        }

        return class_7923.field_41190.method_40264(class_5321.method_29179(class_7923.field_41190.method_30517(), identifier)).orElse(null);
    }
}
