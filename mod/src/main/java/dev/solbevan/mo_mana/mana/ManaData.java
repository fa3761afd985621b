package dev.solbevan.mo_mana.mana;

import dev.solbevan.mo_mana.compat.ManaCompat;
import dev.solbevan.mo_mana.compat.RpgManaBridge;
import dev.solbevan.mo_mana.config.MoManaConfig;

import net.minecraft.class_155;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2520;

/**
 * Per-player mana pool. When ManaCompat.deferred() is true, mana reads and writes go through
 * RpgManaBridge and current is unused.
 */
public class ManaData
{
    private final class_1657 player;

    /**
     * Kept within [-maxManaDebt, maxMana]; a negative value is debt.
     */
    private double current;
    /**
     * False until the first standalone tick, which fills the pool to max. Loaded from NBT, so a
     * restored player keeps the stored mana.
     */
    private boolean initialised;
    /**
     * Ticks left before regen resumes; spend() restarts it.
     */
    private int regenDelay;
    // When set, the pool is refilled to max every tick instead of regenerating.
    private boolean infiniteMana;

    /**
     * Forces a sync on the next {@link #isDirty()} check, for state changes the
     * {@link #current}-vs-{@link #lastSyncedMana} delta can't see.
     */
    private boolean forceSync = true;
    /**
     * All three values are written together in clearDirty(), so isDirty() only has to check this
     * one for NaN.
     */
    private double lastSyncedMana = Double.NaN;
    private double lastSyncedMax = Double.NaN;
    private double lastSyncedDebt = Double.NaN;

    public ManaData(final class_1657 player)
    {
        this.player = player;
    }

    /**
     * The player's Max Mana stat. Read from RPG Mana when compat defers to it,
     * else the Mo's Mana attribute directly.
     */
    public double getMaxMana()
    {
        if (ManaCompat.deferred())
        {
            return RpgManaBridge.maxMana(player);
        }

        return player.method_45325(ManaAttributes.MAX_MANA);
    }

    /**
     * Multiplier for flat mana values (regen per second, Max Mana Debt). When
     * {@link MoManaConfig.Mana#scaleFlatManaValuesWithPool} is on and a reference pool is set
     * ({@link MoManaConfig.Mana#poolScalingReferenceMaxMana} > 0), it is
     * {@code playerMaxMana / referenceMaxMana}; otherwise, or when the pool is not positive, it is 1.0.
     */
    private double poolScale()
    {
        final MoManaConfig.Mana cfg = MoManaConfig.get().mana;
        // Example: max 200 with reference 100 gives 2.0, so a regen attribute of 5/s becomes 10/s.
        if (!cfg.scaleFlatManaValuesWithPool || cfg.poolScalingReferenceMaxMana <= 0.0D) return 1.0D;
        final double pool = this.getMaxMana();
        if (pool <= 0.0D) return 1.0D;
        return pool / cfg.poolScalingReferenceMaxMana;
    }

    public double getRegenPerSecond()
    {
        if (ManaCompat.deferred())
        {
            return RpgManaBridge.regenPerSecond(player);
        }

        // In compat mode the bridge value is used as-is, without pool scaling.
        return player.method_45325(ManaAttributes.MANA_REGEN) * poolScale();
    }

    public double getMaxManaDebt()
    {
        if (ManaCompat.deferred())
        {
            // Example: max 100 with a fraction of 0.25 gives 25. A negative fraction floors to 0.
            return Math.max(0.0D, this.getMaxMana() * MoManaConfig.get().compat.rpgManaDebtFraction);
        }

        return player.method_45325(ManaAttributes.MAX_MANA_DEBT) * poolScale();
    }

    public double getManaEfficiency()
    {
        return player.method_45325(ManaAttributes.MANA_EFFICIENCY);
    }

    public double getCatastropheResistance()
    {
        return player.method_45325(ManaAttributes.CATASTROPHE_RESISTANCE);
    }

    /**
     * The player's current mana. Read from RPG Mana when compat defers to it.
     */
    public double getCurrentMana()
    {
        if (ManaCompat.deferred())
        {
            return RpgManaBridge.mana(player);
        }

        return this.current;
    }

    /**
     * Whether this player's pool is kept full.
     */
    public boolean isInfiniteMana()
    {
        return this.infiniteMana;
    }

    /**
     * Set the infinite-mana flag. Marks dirty when the flag changes so the client is resynced.
     */
    public void setInfiniteMana(final boolean value)
    {
        if (this.infiniteMana != value)
        {
            this.infiniteMana = value;
            this.forceSync = true;
        }
    }

    /**
     * Magnitude of the player's current debt (0 when in credit).
     */
    public double getManaDebt()
    {
        return Math.max(0.0D, -this.getCurrentMana());
    }

    /**
     * Current debt as a fraction of max mana; 0 when max mana is not positive.
     */
    public double getDebtSeverity()
    {
        final double max = this.getMaxMana();
        if (max <= 0.0D) return 0.0D;
        return this.getManaDebt() / max;
    }

    /**
     * Most mana the player may spend right now: {@code currentMana + maxManaDebt}, floored at zero.
     */
    public double getMaximumCastableMana()
    {
        // Example: current 10 with debt cap 50 gives 60; current -60 with cap 50 gives 0.
        return Math.max(0.0D, this.getCurrentMana() + this.getMaxManaDebt());
    }

    /**
     * Set current mana, clamped to {@code [-maxDebt, +maxMana]}. Written to ManaData's internal
     * {@code current} when standalone, or to RPG Mana's pool as a delta via
     * {@link RpgManaBridge#addMana(class_1657, double)} when compat defers to it.
     */
    public void setCurrentMana(final double value)
    {
        final double maxMana = this.getMaxMana();
        final double debt = this.getMaxManaDebt();
        // The lower bound is applied first, so maxMana wins if the bounds cross. Example: max 100,
        // debt 20: 150 becomes 100 and -50 becomes -20.
        final double clamped = Math.min(maxMana, Math.max(-debt, value));

        if (ManaCompat.deferred())
        {
            // Write the delta into RPG Mana's pool; ManaData.current is unused in this mode.
            final double delta = clamped - RpgManaBridge.mana(this.player);
            if (delta != 0.0D)
            {
                RpgManaBridge.addMana(this.player, delta);
            }
            return;
        }

        if (clamped != this.current)
        {
            this.current = clamped;
        }
    }

    public void addMana(final double amount)
    {
        this.setCurrentMana(this.getCurrentMana() + amount);
    }

    /**
     * No affordability check: overspend is absorbed by the clamp at -maxDebt. The regen delay
     * restarts even for an amount of 0.
     */
    public void spend(final double amount)
    {
        this.setCurrentMana(this.getCurrentMana() - amount);
        this.regenDelay = MoManaConfig.get().mana.regenDelayTicksAfterCast;
        this.forceSync = true;
    }

    /**
     * Per-tick pass for compat mode: refills the pool when infinite mana is on and counts down the
     * regen delay. Regen itself is left to RPG Mana. Called from {@link #tick(boolean)} in compat mode.
     */
    private void tickDeferred()
    {
        if (this.infiniteMana && this.getCurrentMana() < this.getMaxMana())
        {
            this.setCurrentMana(this.getMaxMana());
        }
        if (this.regenDelay > 0)
        {
            this.regenDelay--;
        }
    }

    /**
     * Run one tick of regen / delay accounting. Caller passes whether a spell is currently pending for this
     * player; with {@code freezeRegenWhileSpellPending} on, the regen branch is a no-op while pending.
     */
    public void tick(final boolean spellPending)
    {
        if (ManaCompat.deferred())
        {
            this.tickDeferred();
            return;
        }

        // Clamp current mana to the (possibly just-dropped) attribute values, so removing a Max Mana
        // bonus doesn't leave current above the new cap. Bypasses setCurrentMana() so no regen delay
        // is applied; a change still forces a sync.
        final double clamped = Math.min(this.getMaxMana(), Math.max(-this.getMaxManaDebt(), this.current));
        if (clamped != this.current)
        {
            this.current = clamped;
            this.forceSync = true;
        }

        // The first tick only fills the pool, and no regen is applied on that tick.
        if (!this.initialised)
        {
            this.initialised = true;
            this.current = this.getMaxMana();
            this.forceSync = true;
            return;
        }

        if (this.infiniteMana)
        {
            // Refill if we are ever below max.
            if (this.current < this.getMaxMana())
            {
                this.setCurrentMana(this.getMaxMana());
            }
            return;
        }

        // The delay counts down before the pending check, so it elapses even while a spell is
        // pending.
        if (this.regenDelay > 0)
        {
            this.regenDelay--;
            return;
        }

        if (spellPending && MoManaConfig.get().mana.freezeRegenWhileSpellPending)
        {
            return;
        }

        // Example: 10/s gives 0.5 per tick.
        double regenPerTick = this.getRegenPerSecond() / class_155.field_29702;
        if (this.current < 0.0D)
        {
            // While in debt, regen is scaled by the configured debt multiplier.
            regenPerTick *= MoManaConfig.get().mana.debtRegenMultiplier;
        }

        if (regenPerTick != 0.0D && this.current < this.getMaxMana())
        {
            // addMana clamps, so the last step trims any overshoot down to max.
            this.addMana(regenPerTick);
        }
    }

    public void onDeath()
    {
        if (ManaCompat.deferred())
        {
            // RPG Mana owns the pool in compat mode.
            return;
        }

        final MoManaConfig.Mana cfg = MoManaConfig.get().mana;
        // With reset off, mana carries across death; only the delay is cleared.
        if (cfg.resetManaOnDeath)
        {
            this.setCurrentMana(cfg.manaOnDeath);
        }
        this.regenDelay = 0;
        this.forceSync = true;
    }

    /**
     * Sync snapshots are not copied. forceSync makes the new player send a full sync.
     */
    public void copyFrom(final ManaData other)
    {
        this.current = other.current;
        this.initialised = other.initialised;
        this.regenDelay = other.regenDelay;
        this.infiniteMana = other.infiniteMana;
        this.forceSync = true;
    }

    /**
     * True if the client should be sent a fresh sync:
     * <ul>
     *   <li>{@link #forceSync} is set</li>
     *   <li>{@link #lastSyncedMana} is {@link Double#NaN} (never synced)</li>
     *   <li>Mana delta since last sync {@code >=} threshold (0.5 mana or 0.5% of max, whichever's larger)</li>
     *   <li>Max Mana or Max Mana Debt changed since last sync</li>
     * </ul>
     * Calling this does NOT clear the flag -- the caller is expected to send the sync packet and then call
     * {@link #clearDirty()}.
     */
    public boolean isDirty()
    {
        if (this.forceSync || Double.isNaN(this.lastSyncedMana)) return true;
        // Example: max 50 gives 0.25, so the floor 0.5 applies; max 1000 gives 5.
        final double threshold = Math.max(MIN_SYNC_THRESHOLD, this.getMaxMana() * SYNC_THRESHOLD_FRACTION);
        if (Math.abs(this.getCurrentMana() - this.lastSyncedMana) >= threshold) return true;
        if (Math.abs(this.getMaxMana() - this.lastSyncedMax) >= 0.0001D) return true;
        return Math.abs(this.getMaxManaDebt() - this.lastSyncedDebt) >= 0.0001D;
    }

    /**
     * Record the synced snapshot. Call after the server has sent a sync packet. Idempotent.
     */
    public void clearDirty()
    {
        this.forceSync = false;
        // In compat mode this records the bridge values, matching what isDirty() compares.
        this.lastSyncedMana = this.getCurrentMana();
        this.lastSyncedMax = this.getMaxMana();
        this.lastSyncedDebt = this.getMaxManaDebt();
    }

    public void markDirty()
    {
        this.forceSync = true;
    }

    public void writeNbt(final class_2487 root)
    {
        if (ManaCompat.deferred())
        {
            // Mana lives in RPG Mana's data; nothing of ours to persist.
            return;
        }

        final class_2487 nbt = new class_2487();
        nbt.method_10549("Current", this.current);
        nbt.method_10556("Initialised", this.initialised);
        nbt.method_10569("RegenDelay", this.regenDelay);
        nbt.method_10556("InfiniteMana", this.infiniteMana);
        root.method_10566(NBT_KEY, nbt);
    }

    public void readNbt(final class_2487 root)
    {
        if (ManaCompat.deferred())
        {
            // Nothing of ours is stored in compat mode; mark initialised and skip loading.
            this.initialised = true;
            return;
        }

        if (!root.method_10573(NBT_KEY, class_2520.field_33260))
        {
            return;
        }

        final class_2487 nbt = root.method_10562(NBT_KEY);
        this.current = nbt.method_10574("Current");
        this.initialised = nbt.method_10577("Initialised");
        this.regenDelay = nbt.method_10550("RegenDelay");
        this.infiniteMana = nbt.method_10577("InfiniteMana");
        // Always resend after a restore so the client picks up the restored values.
        this.forceSync = true;
    }

    private static final String NBT_KEY = "MoManaData";
    // A sync fires once mana moves by at least 0.5% of max or MIN_SYNC_THRESHOLD, whichever is larger.
    private static final double SYNC_THRESHOLD_FRACTION = 0.005D;
    // Floor threshold so very small max-mana values still produce reasonable sync cadence.
    private static final double MIN_SYNC_THRESHOLD = 0.5D;
}
