package dev.solbevan.mo_mana.spell;

import dev.solbevan.mo_mana.casting.PreparedSpell;
import dev.solbevan.mo_mana.casting.SpellComposition;
import dev.solbevan.mo_mana.casting.SpellContext;
import dev.solbevan.mo_mana.catastrophe.CatastropheManager;
import dev.solbevan.mo_mana.catastrophe.CatastropheResult;
import dev.solbevan.mo_mana.compat.ManaCompat;
import dev.solbevan.mo_mana.compat.RpgManaBridge;
import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.form.SpellForm;
import dev.solbevan.mo_mana.mana.ManaData;
import dev.solbevan.mo_mana.mana.ManaManager;
import dev.solbevan.mo_mana.manipulation.ManaManipulation;
import dev.solbevan.mo_mana.manipulation.ManipulationTier;
import dev.solbevan.mo_mana.manipulation.TierThresholds;
import dev.solbevan.mo_mana.network.MoManaNetworking;
import dev.solbevan.mo_mana.rune.RuneDefinition;
import dev.solbevan.mo_mana.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3966;

import org.jetbrains.annotations.Nullable;

/**
 * The spell pipeline: validates the caster, resolves the target, spends mana, runs the form (a
 * registered spell behaviour takes precedence over the form's default), then rolls catastrophe
 * and relays feedback.
 */
public final class SpellResolver {

    private SpellResolver() {
    }

    /** Why a spell was rejected outright. */
    public enum Rejection {
        UNKNOWN_MANIPULATION, UNKNOWN_FORM, INVALID_MANA, EXCEEDS_OVERDRAW, NOT_ALLOWED_TO_CAST,
        NOTHING_PREPARED, ON_COOLDOWN, IN_DEBT
    }

    /**
     * The result of a cast. {@code rejection} and {@code catastrophe} are {@code null} when the
     * spell was resolved or rejected respectively.
     */
    public record Outcome(boolean success, @Nullable Rejection rejection,
                          @Nullable CatastropheResult catastrophe) {

        /** A rejection: the spell never happened, so no catastrophe. */
        public static Outcome rejected(Rejection rejection) {
            return new Outcome(false, rejection, null);
        }
    }

    /**
     * Executes one released spell. The mana spent is capped at what the caster can raise in one
     * cast; catastrophe is rolled afterwards.
     */
    public static Outcome resolve(class_3222 player, PreparedSpell spell,
                                  @Nullable class_243 reportedTarget) {
        RuneDefinition rune = spell.rune();
        ManaManipulation manipulation = rune.manipulation();
        SpellForm form = spell.form();
        double requestedMana = spell.committedMana();
        // Dead and spectating players can't cast.
        if (!canCast(player)) {
            return Outcome.rejected(Rejection.NOT_ALLOWED_TO_CAST);
        }

        ManaData mana = ManaManager.of(player);
        // Optional hard block: with deferred mana, refuse casts the caster can't afford.
        if (ManaCompat.deferred() && MoManaConfig.get().compat.blockCastingInDebt
                && !RpgManaBridge.canAfford(player, requestedMana)) {
            return Outcome.rejected(Rejection.IN_DEBT);
        }
        // Refuse casts that go beyond the allowed overdraw.
        if (!ManaManager.canCommit(player, requestedMana)) {
            return Outcome.rejected(Rejection.EXCEEDS_OVERDRAW);
        }

        class_3218 level = (class_3218) player.method_37908();
        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5828(1.0F).method_1029();

        // The target is resolved before any mana is spent, and every rejection above returns
        // before this point, so a rejected cast costs nothing.
        Targeting targeting = resolveTarget(level, player, eyePos, look, reportedTarget);

        // The mana used is capped; the cap produces a partial-mana result.
        double manaBefore = mana.getCurrentMana();
        // The spend is capped even though the overdraw check above used the full request. For
        // example, a request of 120 with 80 castable spends 80, and the tier and composition are
        // built from 80.
        double committed = Math.min(requestedMana, mana.getMaximumCastableMana());
        mana.spend(committed);
        double manaAfter = mana.getCurrentMana();

        ManipulationTier tier = TierThresholds.of(mana.getMaxMana(), mana.getManaEfficiency())
                .tierFor(committed);
        SpellComposition composition = new SpellComposition(rune, form, committed, tier);
        SpellMagnitude magnitude = SpellMagnitude.of(player, manipulation, tier);

        SpellContext context = new SpellContext(level, player, composition, eyePos, look,
                targeting.position(), targeting.entity(), manaBefore, manaAfter, magnitude,
                level.method_8510());

        // The form's own cast runs only when no registered behaviour handled the spell. Success
        // means either one reported success.
        boolean success = SpellBehaviourRegistry.tryCast(context) || form.cast(context);
        // Catastrophe is rolled even when the cast failed, because the mana has already been
        // spent.
        CatastropheResult catastrophe = CatastropheManager.resolve(context);
        announce(player, context, catastrophe);
        return new Outcome(success, null, catastrophe);
    }

    private static boolean canCast(class_3222 player) {
        return player.method_5805() && !player.method_7325();
    }

    private record Targeting(class_243 position, @Nullable class_1297 entity) {
    }

    /** Block raycast first, then an entity ray/radius search, falling back to the block hit. */
    private static Targeting resolveTarget(class_3218 level, class_3222 player, class_243 eyePos,
                                           class_243 look, @Nullable class_243 reportedTarget) {
        MoManaConfig.Casting cfg = MoManaConfig.get().casting;
        class_243 reach = eyePos.method_1019(look.method_1021(cfg.targetRange));

        class_239 blockHit = level.method_17742(new class_3959(eyePos, reach,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // On a miss, the search ends at full range instead of at a block face.
        class_243 endPos = blockHit.method_17783() == class_239.class_240.field_1333 ? reach : blockHit.method_17784();

        // The box is grown by 1 on every side so that entities whose hitbox only grazes the
        // segment near its ends are still found.
        class_238 searchBox = new class_238(eyePos, endPos).method_1014(1.0D);
        // The entity search stops at the block hit, so entities behind that block are never
        // chosen.
        class_3966 entityHit = class_1675.method_18075(player, eyePos, endPos,
                searchBox, entity -> !entity.method_7325() && entity.method_5805() && entity.method_5863(),
                endPos.method_1025(eyePos));

        class_1297 entity = null;
        class_243 position = endPos;
        if (entityHit != null) {
            entity = entityHit.method_17782();
            position = entityHit.method_17784();
        }

        // A client-reported target is only used when it stays within tolerance of the server's
        // own result; otherwise it is ignored.
        if (reportedTarget != null && reportedTarget.method_24802(position, cfg.targetValidationTolerance)) {
            position = reportedTarget;
        }
        return new Targeting(position, entity);
    }

    private static void announce(class_3222 player, SpellContext context,
                                 CatastropheResult catastrophe) {
        class_3218 level = context.world();
        double debt = context.manaDebt();
        if (catastrophe.occurred()) {
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    ModSounds.CATASTROPHE, class_3419.field_15248, 1.0F, 1.0F);
            // The catastrophe's own description follows the generic heading.
            if (catastrophe.description() != null) {
                player.method_7353(class_2561.method_43473()
                        .method_10852(class_2561.method_43471("message.mo_mana.catastrophe")
                                .method_27692(class_124.field_1079))
                        .method_10852(class_2561.method_43470(" "))
                        .method_10852(catastrophe.description().method_27661().method_27692(class_124.field_1061)),
                        false);
            }
        } else if (debt > 0.0D) {
            player.method_7353(class_2561.method_43469("message.mo_mana.in_debt",
                    String.format("%.0f", debt),
                    String.format("%.0f%%", catastrophe.chance() * 100.0D))
                    .method_27692(class_124.field_1065), true);
        }
        // Feedback code: 2 for a catastrophe, 0 otherwise.
        MoManaNetworking.sendCastFeedback(player,
                catastrophe.occurred() ? (byte) 2 : (byte) 0);
    }
}
