package dev.solbevan.mo_mana.compat;

import dev.architectury.platform.Platform;

/** Whether the mana pool is RPG Mana's rather than the mod's own. */
public final class ManaCompat {

    private ManaCompat() {
    }

    public static boolean deferred() {
        return Platform.isModLoaded("rpgmana");
    }
}
