package dev.solbevan.mo_mana.mana;

/**
 * Implemented on every player by the player mixin, which gives each one its own pool.
 */
public interface ManaHolder
{
    ManaData mo_mana$getManaData();
}
