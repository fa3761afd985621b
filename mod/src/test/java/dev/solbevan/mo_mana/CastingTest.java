/*
 * Drives casting both through TestHost's packet helpers and through direct ServerCastingManager
 * calls, checking rejection codes, mana spent, feedback packets, targeting, tier thresholds,
 * magnitude and catastrophe. A probe form registered once in the static block lets tests inspect
 * the SpellContext a release builds: its own cast throws, so a passing test shows the registered
 * behaviour ran in its place and stored the context in SEEN. SEEN is static and keeps growing
 * across tests, so probe reads only its newest entry.
 */
package dev.solbevan.mo_mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solbevan.mo_mana.casting.ServerCastingManager;
import dev.solbevan.mo_mana.casting.SpellContext;
import dev.solbevan.mo_mana.form.SpellForm;
import dev.solbevan.mo_mana.form.SpellFormRegistry;
import dev.solbevan.mo_mana.mana.ManaAttributes;
import dev.solbevan.mo_mana.manipulation.ManipulationTier;
import dev.solbevan.mo_mana.manipulation.TierThresholds;
import dev.solbevan.mo_mana.network.MoManaNetworking;
import dev.solbevan.mo_mana.sound.ModSounds;
import dev.solbevan.mo_mana.spell.SpellBehaviourRegistry;
import dev.solbevan.mo_mana.spell.SpellResolver.Rejection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import standin.Mob;

/** Preparing and releasing spells, the resolver's rules, tiers, magnitude, catastrophe and behaviours. */
class CastingTest {

    private static final String PROBE = "test:probe";
    /** Contexts the behaviour registered for the probe form saw; the form's own cast must never run. */
    private static final List<SpellContext> SEEN = new ArrayList<>();

    static {
        SpellFormRegistry.register(new SpellForm() {
            @Override
            public class_2960 id() {
                return class_2960.method_60654(PROBE);
            }

            @Override
            public boolean cast(SpellContext context) {
                throw new AssertionError("the registered behaviour takes precedence");
            }
        });
        // List.add returns true, so SEEN::add serves as a Behaviour that reports the spell as
        // cast. The key pairs the project rune, which TestHost.prepare always sends, with the
        // probe form.
        SpellBehaviourRegistry.register(MoMana.id("project"), class_2960.method_60654(PROBE), SEEN::add);
    }

    private static SpellContext probe(TestHost host, double mana, class_243 reportedTarget) {
        host.prepare(PROBE, mana);
        host.release(reportedTarget);
        // Ten ticks clear the cast cooldown, which the rejection test shows lasts no longer than
        // that, so repeated probes in one test are not refused.
        host.tick(10);
        return SEEN.get(SEEN.size() - 1);
    }

    @Test
    void prepareKeepsAValidSpellPendingAndRejectsTheRest() {
        TestHost host = new TestHost();
        class_3222 player = host.player;
        class_2960 project = MoMana.id("project");
        class_2960 projectile = MoMana.id("projectile");
        host.prepare("mo_mana:nothing", 10.0D);
        // A form id that resolves to nothing is refused over the network with feedback code 1, and
        // nothing is left pending.
        assertEquals(List.of(1.0D), host.received(MoManaNetworking.CAST_FEEDBACK));
        assertFalse(ServerCastingManager.isSpellPending(player));
        assertEquals(Rejection.UNKNOWN_MANIPULATION, ServerCastingManager.prepare(player, MoMana.id("nothing"), projectile, 10.0D));
        // Zero and NaN are both refused as mana amounts.
        assertEquals(Rejection.INVALID_MANA, ServerCastingManager.prepare(player, project, projectile, 0.0D));
        assertEquals(Rejection.INVALID_MANA, ServerCastingManager.prepare(player, project, projectile, Double.NaN));
        host.prepare("mo_mana:projectile", 10.0D);
        assertTrue(ServerCastingManager.isSpellPending(player));
    }

    @Test
    void releaseSpendsManaAndFiresABoltThatHitsTheMob() {
        TestHost host = new TestHost();
        Mob mob = host.mob(0.0D, 8.0D);
        host.cast(30.0D);
        // Spending is immediate: 100 - 30 = 70. Feedback code 0 marks a successful cast.
        assertEquals(70.0D, host.mana().getCurrentMana());
        assertEquals(List.of(0.0D), host.received(MoManaNetworking.CAST_FEEDBACK));
        host.tick(10);
        // A 30-mana cast is tier III (25 ≤ 30 < 50), and its bolt takes 6 from the mob.
        assertEquals(14.0F, mob.method_6032());
    }

    @Test
    void releaseRejectsNothingPreparedCooldownSpectatorsAndOverdraw() {
        TestHost host = new TestHost();
        class_3222 player = host.player;
        assertEquals(Rejection.NOTHING_PREPARED, ServerCastingManager.release(player, null).rejection());
        host.cast(10.0D);
        host.prepare("mo_mana:projectile", 10.0D);
        // A second release within the cooldown is refused, but the prepared spell stays pending
        // for later.
        assertEquals(Rejection.ON_COOLDOWN, ServerCastingManager.release(player, null).rejection());
        assertTrue(ServerCastingManager.isSpellPending(player));
        host.tick(10);
        player.spectator = true;
        assertEquals(Rejection.NOT_ALLOWED_TO_CAST, ServerCastingManager.release(player, null).rejection());
        player.spectator = false;
        host.prepare("mo_mana:projectile", 200.0D);
        // 200 exceeds the 100 pool plus 50 debt. Only the first 10-mana cast was spent, leaving
        // 90.
        assertEquals(Rejection.EXCEEDS_OVERDRAW, ServerCastingManager.release(player, null).rejection());
        assertEquals(90.0D, host.mana().getCurrentMana());
    }

    @Test
    void targetIsTheEntityOnTheRayOrAReportedPointWithinTolerance() {
        TestHost host = new TestHost();
        Mob mob = host.mob(0.0D, 10.0D);
        SpellContext aimed = probe(host, 10.0D, null);
        assertSame(mob, aimed.targetEntity());
        // 9.4 is where the look ray meets the mob, short of its placed z of 10.
        assertEquals(9.4D, aimed.targetPos().field_1350, 1.0E-6D);
        // A reported point near the ray's hit is used as given; one at z = 20 is too far off and
        // falls back to the ray's 9.4.
        assertEquals(10.4D, probe(host, 10.0D, new class_243(0.5D, 1.62D, 10.4D)).targetPos().field_1350);
        assertEquals(9.4D, probe(host, 10.0D, new class_243(0.0D, 1.62D, 20.0D)).targetPos().field_1350, 1.0E-6D);
    }

    @Test
    void spendIsCappedAtWhatCanBeRaisedAndSetsTheTier() {
        SpellContext context = probe(new TestHost(), 150.0000005D, null);
        // 150.0000005 slightly exceeds the 100 pool plus 50 debt. It is accepted but capped to
        // exactly 150, reaches tier V, and leaves the pool at -50.
        assertEquals(150.0D, context.composition().committedMana());
        assertEquals(ManipulationTier.V, context.composition().tier());
        assertEquals(-50.0D, context.manaAfter());
    }

    @Test
    void tierThresholdsAtTheirEdges() {
        TierThresholds thresholds = TierThresholds.of(100.0D, 1.0D);
        // With a pool of 100 and factor 1, the tiers start at 10, 25, 50 and 100.
        assertEquals(ManipulationTier.I, thresholds.tierFor(9.99D));
        assertEquals(ManipulationTier.II, thresholds.tierFor(10.0D));
        assertEquals(ManipulationTier.III, thresholds.tierFor(25.0D));
        assertEquals(ManipulationTier.IV, thresholds.tierFor(50.0D));
        assertEquals(ManipulationTier.V, thresholds.tierFor(100.0D));
        // With factor 2.0, the 50 that gives IV at factor 1.0 already reaches V.
        assertEquals(ManipulationTier.V, TierThresholds.of(100.0D, 2.0D).tierFor(50.0D));
    }

    @Test
    void magnitudeScalesWithTheFamilysSpellPower() {
        TestHost host = new TestHost();
        host.setBase(ManaAttributes.spellPower("project"), 20.0D);
        // Doubling the project spell power to 20 doubles the 6 a 30-mana cast deals at default
        // power, giving 12.
        assertEquals(12.0D, probe(host, 30.0D, null).magnitude().damage());
        assertSame(ManaAttributes.spellPower("project"), ManaAttributes.spellPower(probe(host, 30.0D, null)
                .composition().manipulationRune().manipulation()));
        // A family with no spell-power attribute gives null, which SpellMagnitude.of treats as
        // unscaled tier damage.
        assertNull(ManaAttributes.spellPower("nothing"));
    }

    @Test
    void castIntoDebtRollsCatastropheScaledByResistance() {
        TestHost host = new TestHost();
        host.setBase(ManaAttributes.MAX_MANA, 50.0D);
        host.setBase(ManaAttributes.MAX_MANA_DEBT, 60.0D);
        // One tick lets the pool pick up the new maximum and debt before casting.
        host.tick(1);
        host.cast(110.0D);
        // Casting 110 from a 50 pool goes 60 into debt. The backlash rolled here deals 12 (shown
        // in the message), leaving 8, and feedback code 2 reports it.
        assertEquals(8.0F, host.player.method_6032());
        assertEquals("message.mo_mana.catastrophe catastrophe.mo_mana.backlash[12.0]", host.player.messages.get(0).getString());
        assertTrue(host.world.sounds.contains(ModSounds.CATASTROPHE));
        assertEquals(List.of(2.0D), host.received(MoManaNetworking.CAST_FEEDBACK));

        TestHost resisted = new TestHost();
        resisted.setBase(ManaAttributes.CATASTROPHE_RESISTANCE, 0.2D);
        resisted.cast(125.0D);
        // With resistance 0.2, going 25 into debt triggers no catastrophe. Only an in-debt warning
        // showing 25 and 20% is sent, and feedback stays 0.
        assertEquals("message.mo_mana.in_debt[25, 20%]", resisted.player.messages.get(0).getString());
        assertEquals(List.of(0.0D), resisted.received(MoManaNetworking.CAST_FEEDBACK));

        TestHost inCredit = new TestHost();
        inCredit.cast(10.0D);
        assertTrue(inCredit.player.messages.isEmpty());
    }
}
