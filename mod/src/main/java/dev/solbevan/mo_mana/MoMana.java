/*
 * Sets the mod up at start-up. init reads the config first, then registers attributes, entity
 * types, sounds, runes, spell forms and packet receivers, hooks the mana lifecycle events and
 * schedules ground-effect ticking after each server tick. Runes and forms are registered before
 * the packet receivers, so the lookups in ServerCastingManager.prepare can find them once packets
 * arrive. The id helper builds identifiers under the mod's namespace.
 */
package dev.solbevan.mo_mana;

import dev.architectury.event.events.common.TickEvent;
import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.entity.ModEntities;
import dev.solbevan.mo_mana.form.SpellForms;
import dev.solbevan.mo_mana.ground.GroundEffectSpawner;
import dev.solbevan.mo_mana.mana.ManaAttributes;
import dev.solbevan.mo_mana.mana.ManaManager;
import dev.solbevan.mo_mana.network.MoManaNetworking;
import dev.solbevan.mo_mana.rune.RuneDefinitions;
import dev.solbevan.mo_mana.sound.ModSounds;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's start: the loader calls {@link #init()} once, from fabric.mod.json's main entrypoint. */
public final class MoMana {

    public static final String MOD_ID = "mo_mana";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private MoMana() {
    }

    /**
     * Builds an identifier in the mod's namespace; for example, id("projectile") gives
     * mo_mana:projectile.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    public static void init() {
        // Called first so the config file is read, or written with its defaults, at start-up
        // rather than at the first cast or tick.
        MoManaConfig.get();
        ManaAttributes.register();
        ModEntities.register();
        ModSounds.register();
        RuneDefinitions.register();
        SpellForms.register();
        MoManaNetworking.register();
        ManaManager.registerLifecycleHooks();
        // GroundEffectSpawner.tick runs after every server tick and counts down each patch until
        // it expires.
        TickEvent.SERVER_POST.register(GroundEffectSpawner::tick);
        LOGGER.info("Mo's Mana initialised.");
    }
}
