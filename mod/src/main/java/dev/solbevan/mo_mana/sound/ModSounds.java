/*
 * Creates the mod's sound events and queues each one in a deferred register. The event objects
 * exist as soon as the class loads, but they enter the game's registry only when register is
 * called.
 */
package dev.solbevan.mo_mana.sound;

import dev.architectury.registry.registries.DeferredRegister;
import dev.solbevan.mo_mana.MoMana;

import net.minecraft.class_3414;
import net.minecraft.class_7924;

/** The mod's sound events; sounds.json points them at vanilla sound files. */
public final class ModSounds {

    /**
     * Must stay above the sound fields, because their initialisers call register(String), which
     * needs SOUNDS to be set already.
     */
    private static final DeferredRegister<class_3414> SOUNDS = DeferredRegister.create(MoMana.MOD_ID, class_7924.field_41225);

    public static final class_3414 CATASTROPHE = register("catastrophe");
    public static final class_3414 SPELL_IMPACT = register("spell_impact");

    private ModSounds() {
    }

    /**
     * Builds the event once and registers a supplier that returns that same object, so the public
     * fields are the instances the registry holds.
     */
    private static class_3414 register(String name) {
        class_3414 sound = class_3414.method_47908(MoMana.id(name));
        SOUNDS.register(MoMana.id(name), () -> sound);
        return sound;
    }

    public static void register() {
        // Commits the queued sounds to the game's registry.
        SOUNDS.register();
    }
}
