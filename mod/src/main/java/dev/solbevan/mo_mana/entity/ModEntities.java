/*
 * Declares the spell projectile entity type in a deferred register. The type enters the game's
 * entity registry only when register is called from init.
 */
package dev.solbevan.mo_mana.entity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import dev.solbevan.mo_mana.MoMana;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_7924;

/** The mod's entity types. */
public final class ModEntities {

    /**
     * Queue for entity types in the mod's namespace, bound to the entity-type registry key.
     */
    private static final DeferredRegister<class_1299<?>> ENTITY_TYPES = DeferredRegister.create(MoMana.MOD_ID, class_7924.field_41266);

    /**
     * The builder runs inside the supplier when the registry is filled; it uses
     * SpellProjectileEntity::new as the factory and a 0.25 by 0.25 block hitbox.
     */
    public static final RegistrySupplier<class_1299<SpellProjectileEntity>> SPELL_PROJECTILE = ENTITY_TYPES.register(
            MoMana.id("spell_projectile"),
            () -> class_1299.class_1300.<SpellProjectileEntity>method_5903(SpellProjectileEntity::new, class_1311.field_17715)
                    .method_17687(0.25F, 0.25F)
                    .method_5905("spell_projectile"));

    private ModEntities() {
    }

    public static void register() {
        // Commits every queued entity type; SPELL_PROJECTILE can't be resolved before this runs.
        ENTITY_TYPES.register();
    }
}
