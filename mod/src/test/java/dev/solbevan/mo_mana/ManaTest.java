/*
 * Covers the mana pool through ManaData and ManaManager: filling and regenerating, clamping, sync
 * packets, freezing while a spell is pending, death and respawn, NBT, and the RPG Mana path chosen
 * by the standin.mods system property. cfg is the shared config instance, so every test that
 * changes it restores the default in finally; a leaked flag would change the results of later
 * tests.
 */
package dev.solbevan.mo_mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.mana.ManaAttributes;
import dev.solbevan.mo_mana.mana.ManaData;
import dev.solbevan.mo_mana.mana.ManaManager;
import dev.solbevan.mo_mana.network.MoManaNetworking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** The pool, its sync, the regen freeze, death and respawn, saving, and RPG Mana compat. */
class ManaTest {

    private final MoManaConfig cfg = MoManaConfig.get();

    @Test
    void poolFillsOnFirstTickThenRegeneratesAfterTheDelayWithinItsBounds() {
        TestHost host = new TestHost();
        ManaData mana = host.mana();
        // Full on the first tick from TestHost's constructor.
        assertEquals(100.0D, mana.getCurrentMana());
        mana.spend(30.0D);
        host.tick(40);
        // No regen during the 40-tick delay after spending.
        assertEquals(70.0D, mana.getCurrentMana());
        host.tick(4);
        // Regen is 5 per second, 0.25 per tick: four ticks add 1.
        assertEquals(71.0D, mana.getCurrentMana(), 1.0E-9D);
        mana.setCurrentMana(1000.0D);
        assertEquals(100.0D, mana.getCurrentMana());
        mana.setCurrentMana(-1000.0D);
        // Clamped between -50 (the default maximum debt) and the maximum of 100.
        assertEquals(-50.0D, mana.getCurrentMana());
        host.tick(1);
        // In debt one tick adds only 0.125, half the usual 0.25. Setting the value directly starts
        // no regen delay.
        assertEquals(-49.875D, mana.getCurrentMana(), 1.0E-9D);
        mana.setInfiniteMana(true);
        host.tick(1);
        // Infinite mana refills the pool within one tick.
        assertEquals(100.0D, mana.getCurrentMana());
    }

    @Test
    void poolScalingMultipliesRegenAndDebtByMaxOverTheReference() {
        TestHost host = new TestHost();
        host.setBase(ManaAttributes.MAX_MANA, 200.0D);
        cfg.mana.scaleFlatManaValuesWithPool = true;
        try {
            assertEquals(10.0D, host.mana().getRegenPerSecond());
            // Max 200 against the reference 100 doubles regen from 5 to 10 and debt from 50 to
            // 100.
            assertEquals(100.0D, host.mana().getMaxManaDebt());
        } finally {
            cfg.mana.scaleFlatManaValuesWithPool = false;
        }
    }

    @Test
    void canCommitRefusesNegativeNaNAndBeyondTheOverdraw() {
        class_3222 player = new TestHost().player;
        assertFalse(ManaManager.canCommit(player, -1.0D));
        assertFalse(ManaManager.canCommit(player, Double.NaN));
        assertFalse(ManaManager.canCommit(player, 150.1D));
        // 150.1 is refused, but a sliver above 150 is still allowed, so commits carry a small
        // tolerance.
        assertTrue(ManaManager.canCommit(player, 150.0000001D));
    }

    @Test
    void dirtyPoolSyncsPastTheThresholdAndJoinAndRespawnForceOne() {
        TestHost host = new TestHost();
        host.mana().setCurrentMana(99.0D);
        host.tick(2);
        // The 100 is the join sync. Going from 99 to 99.25 is synced, but the next 0.25 step to
        // 99.5 is not.
        assertEquals(List.of(100.0D, 99.25D), host.received(MoManaNetworking.SYNC_MANA));
        host.setBase(ManaAttributes.MAX_MANA, 1000.0D);
        host.tick(1);
        host.mana().setCurrentMana(host.mana().getCurrentMana() - 4.0D);
        host.tick(1);
        // Three sync packets in all by this point.
        assertEquals(3, host.received(MoManaNetworking.SYNC_MANA).size());
        class_3222 respawned = host.server.method_3760().method_14556(host.player, true, null);
        host.tick(1);
        // The respawned player's own packet list gets exactly one packet on the next tick.
        assertEquals(1, respawned.packets.size());
    }

    @Test
    void pendingSpellFreezesRegenAndListedAttributesUntilReleased() {
        TestHost host = new TestHost();
        // A malformed id and an unknown one sit beside a valid id; they must be skipped without
        // stopping the valid attribute from freezing.
        cfg.compat.freezeManaRegenAttributes = List.of("mo_mana:max_mana_debt", "Not An Id", "other:missing");
        try {
            host.prepare("mo_mana:projectile", 10.0D);
            host.tick(1);
            assertEquals(0.0D, host.player.method_45325(ManaAttributes.MANA_REGEN));
            assertEquals(0.0D, host.player.method_45325(ManaAttributes.MAX_MANA_DEBT));
            cfg.mana.freezeRegenWhileSpellPending = false;
            host.tick(1);
            // With the flag off, regen comes back on the next tick even though the spell is still
            // pending.
            assertEquals(5.0D, host.player.method_45325(ManaAttributes.MANA_REGEN));
            cfg.mana.freezeRegenWhileSpellPending = true;
            host.tick(1);
            host.release(null);
            host.tick(1);
            assertEquals(5.0D, host.player.method_45325(ManaAttributes.MANA_REGEN));
            // After release both attributes are restored: regen 5, debt 50.
            assertEquals(50.0D, host.player.method_45325(ManaAttributes.MAX_MANA_DEBT));
            host.prepare("mo_mana:projectile", 10.0D);
            host.tick(1);
            cfg.compat.freezeManaRegenAttributes = new ArrayList<>();
            cfg.mana.freezeRegenWhileSpellPending = false;
            // Clearing the list and the flag while the debt is frozen must still restore it to 50.
            host.tick(1);
            assertEquals(50.0D, host.player.method_45325(ManaAttributes.MAX_MANA_DEBT));
        } finally {
            cfg.compat.freezeManaRegenAttributes = new ArrayList<>();
            cfg.mana.freezeRegenWhileSpellPending = true;
        }
    }

    @Test
    void cloneCopiesThePoolAndDeathResetsItOnlyWhenConfigured() {
        TestHost host = new TestHost();
        host.mana().setCurrentMana(80.0D);
        class_3222 back = host.server.method_3760().method_14556(host.player, true, null);
        assertEquals(80.0D, ManaManager.of(back).getCurrentMana());
        back.method_5643(host.world.method_48963().method_48831(), 100.0F);
        // Killing the copy resets its pool to 0, because resetManaOnDeath is true by default.
        assertEquals(0.0D, ManaManager.of(back).getCurrentMana());

        TestHost keeps = new TestHost();
        keeps.mana().setCurrentMana(60.0D);
        cfg.mana.resetManaOnDeath = false;
        try {
            // With resets off, even this respawn keeps the 60.
            class_3222 respawned = keeps.server.method_3760().method_14556(keeps.player, false, null);
            assertEquals(60.0D, ManaManager.of(respawned).getCurrentMana());
        } finally {
            cfg.mana.resetManaOnDeath = true;
        }
    }

    @Test
    void playerNbtKeepsThePoolInsteadOfRefilling() {
        TestHost host = new TestHost();
        host.mana().setCurrentMana(42.0D);
        class_2487 nbt = host.player.method_5647(new class_2487());
        class_3222 loaded = new class_3222(host.world);
        loaded.method_5651(nbt);
        ManaManager.of(loaded).tick(false);
        // The loaded pool keeps 42 instead of filling to 100 as a new player would, and one tick
        // adds the usual 0.25.
        assertEquals(42.25D, ManaManager.of(loaded).getCurrentMana(), 1.0E-9D);
    }

    @Test
    void rpgManaOwnsThePoolWhenLoaded() {
        // Read when a TestHost is built, so only hosts created inside this block use RPG Mana.
        System.setProperty("standin.mods", "rpgmana");
        try {
            TestHost host = new TestHost();
            host.player.rpgMana = 40.0D;
            assertEquals(40.0D, host.mana().getCurrentMana());
            assertEquals(25.0D, host.mana().getMaxManaDebt());
            host.cast(60.0D);
            // Casting 60 from a pool of 40 leaves it at -20.
            assertEquals(-20.0D, host.player.rpgMana);
            cfg.compat.blockCastingInDebt = true;
            host.tick(10);
            host.cast(1.0D);
            // With casting in debt blocked, the second cast is refused with code 1.
            assertEquals(List.of(0.0D, 1.0D), host.received(MoManaNetworking.CAST_FEEDBACK));
        } finally {
            System.clearProperty("standin.mods");
            cfg.compat.blockCastingInDebt = false;
        }
        // With the property cleared, a new host uses its own pool again.
        assertEquals(100.0D, new TestHost().mana().getCurrentMana());
    }
}
