package dev.solbevan.mo_mana.manipulation;

import dev.solbevan.mo_mana.casting.SpellContext;
import dev.solbevan.mo_mana.entity.SpellProjectileEntity;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

/** A family of manipulation: what a spell of its rune does to what it reaches. */
public interface ManaManipulation {

    class_2960 id();

    /** Acts on one entity with the given power, scaled by falloff (1 at the centre, 0 at the edge). */
    void affectEntity(SpellContext context, class_1297 entity, double power, double falloff);

    /** Acts on the place a bolt struck, beyond the entities already affected. */
    void affectProjectileImpact(SpellContext context, SpellProjectileEntity bolt, class_243 at, double radius, double power);

    void spawnImpact(SpellContext context, class_243 at, double radius, double power);

    void spawnTrail(class_3218 world, class_243 at, double power);
}
