/*
 * Mixes into the player class so every player carries its own ManaData, reached through
 * ManaHolder. The pool is written to and read from the player's saved NBT at the end of the
 * player's own write and read methods. The player attribute builder gains the five mana attributes
 * and each spell power attribute, so every player has them.
 */
package dev.solbevan.mo_mana.mixin;

import dev.solbevan.mo_mana.mana.ManaAttributes;
import dev.solbevan.mo_mana.mana.ManaData;
import dev.solbevan.mo_mana.mana.ManaHolder;

import net.minecraft.class_1320;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_5132;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** One mana pool per player, saved with the player, and the mana attributes on every player. */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements ManaHolder {

    /**
     * Unique to the mixin so its name can't clash with the player's fields; it is created with the
     * player as owner when the player is constructed.
     */
    @Unique
    private final ManaData mo_mana$manaData = new ManaData((class_1657) (Object) this);

    @Override
    public ManaData mo_mana$getManaData() {
        return mo_mana$manaData;
    }

    /**
     * Injected at TAIL, so the mana keys are added after the player's own data is written into the
     * same compound.
     */
    @Inject(method = "method_5652", at = @At("TAIL"))
    private void mo_mana$writeMana(class_2487 nbt, CallbackInfo ci) {
        mo_mana$manaData.writeNbt(nbt);
    }

    /**
     * Also at TAIL, so the pool is restored after the player's own fields are read.
     */
    @Inject(method = "method_5749", at = @At("TAIL"))
    private void mo_mana$readMana(class_2487 nbt, CallbackInfo ci) {
        mo_mana$manaData.readNbt(nbt);
    }

    /**
     * A static injection on the attribute-builder factory; it edits the returned builder in place
     * rather than replacing it.
     */
    @Inject(method = "method_26956", at = @At("RETURN"))
    private static void mo_mana$addManaAttributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        class_5132.class_5133 builder = cir.getReturnValue();
        builder.method_26867(ManaAttributes.MAX_MANA)
                .method_26867(ManaAttributes.MANA_REGEN)
                .method_26867(ManaAttributes.MAX_MANA_DEBT)
                .method_26867(ManaAttributes.MANA_EFFICIENCY)
                .method_26867(ManaAttributes.CATASTROPHE_RESISTANCE);
        // Adds every attribute that spellPowerAttributes yields, so each one is present on players
        // with its default value.
        for (class_6880<class_1320> power : ManaAttributes.spellPowerAttributes()) {
            builder.method_26867(power);
        }
    }
}
