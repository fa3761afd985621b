/*
 * Static access point for per-player mana state plus the server event wiring that drives it. Each
 * server tick, every online player's spell-pending flag is fetched, the regen-freeze modifier is
 * reconciled, ManaData is ticked, and a sync packet is sent only when the data reports dirty,
 * followed by clearDirty. Clone, join, respawn and death hooks copy state or force a resync.
 */
package dev.solbevan.mo_mana.mana;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.solbevan.mo_mana.casting.ServerCastingManager;
import dev.solbevan.mo_mana.network.MoManaNetworking;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class ManaManager
{
    private ManaManager()
    {
    }

    public static ManaData of(final class_1657 player)
    {
        // The cast requires the player object to implement ManaHolder, otherwise a
        // ClassCastException is thrown.
        return ((ManaHolder) player).mo_mana$getManaData();
    }

    /**
     * Whether the player can commit the given amount of mana, counting available debt. Negative and NaN
     * amounts are rejected.
     */
    public static boolean canCommit(final class_1657 player, final double estimatedMana)
    {
        if (estimatedMana < 0.0D || Double.isNaN(estimatedMana))
        {
            return false;
        }
        // The 1.0E-6 slack absorbs floating-point rounding: with 10 current and a debt cap of 5, a
        // cost of 15.0000005 still passes.
        return estimatedMana <= of(player).getMaximumCastableMana() + 1.0E-6D;
    }

    /**
     * Register the per-tick regen and sync pump for every player, plus the join, clone, respawn and
     * death hooks.
     */
    public static void registerLifecycleHooks()
    {
        TickEvent.SERVER_POST.register(server ->
        {
            for (final class_3222 player : server.method_3760().method_14571())
            {
                final ManaData data = of(player);
                final boolean pending = ServerCastingManager.isSpellPending(player);
                // Reconcile runs before tick so the regen attribute already reflects this tick's
                // pending state when tick reads it.
                ManaRegenFreeze.reconcile(player, pending);
                data.tick(pending);
                if (data.isDirty())
                {
                    MoManaNetworking.syncMana(player);
                    // Must follow the send, since it records the values the client now holds and
                    // clears forceSync.
                    data.clearDirty();
                }
            }
        });

        PlayerEvent.PLAYER_CLONE.register((oldPlayer, newPlayer, alive) ->
        {
            final ManaData copy = of(newPlayer);
            copy.copyFrom(of(oldPlayer));
            if (!alive)
            {
                // The reset runs after copyFrom, so a dead player's clone gets the configured
                // death values, not the old player's copied ones.
                copy.onDeath();
            }
        });

        PlayerEvent.PLAYER_JOIN.register(player -> of(player).markDirty());

        PlayerEvent.PLAYER_RESPAWN.register((newPlayer, conqueredEnd, removalReason) -> of(newPlayer).markDirty());

        EntityEvent.LIVING_DEATH.register((entity, source) ->
        {
            if (entity instanceof class_3222 player)
            {
                of(player).onDeath();
            }
            return EventResult.pass();
        });
    }
}
