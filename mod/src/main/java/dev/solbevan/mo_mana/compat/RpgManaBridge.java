package dev.solbevan.mo_mana.compat;

import com.cleannrooster.rpgmana.api.ManaInterface;

import net.minecraft.class_1657;

/** Reads and writes a player's pool through RPG Mana's player interface. Used only when RPG Mana is loaded. */
public final class RpgManaBridge {

    private RpgManaBridge() {
    }

    public static double mana(class_1657 player) {
        return ((ManaInterface) player).getMana();
    }

    public static double maxMana(class_1657 player) {
        return ((ManaInterface) player).getMaxMana();
    }

    public static double regenPerSecond(class_1657 player) {
        return ((ManaInterface) player).getManaRegen();
    }

    /** RPG Mana's spendMana adds its argument, so a negative amount spends. */
    public static void addMana(class_1657 player, double amount) {
        ((ManaInterface) player).spendMana(amount);
    }

    public static boolean canAfford(class_1657 player, double amount) {
        return mana(player) >= amount;
    }
}
