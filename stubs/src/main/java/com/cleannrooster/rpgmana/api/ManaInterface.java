// Stand-in for RPG Mana's player interface, implemented by the stand-in PlayerEntity.
package com.cleannrooster.rpgmana.api;

public interface ManaInterface {
    double getMana();

    double getMaxMana();

    double getManaRegen();

    /** Adds its argument to the pool. */
    void spendMana(double toAdd);
}
