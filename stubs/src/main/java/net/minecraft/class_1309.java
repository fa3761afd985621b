// Stand-in for Minecraft 1.21.1's LivingEntity (intermediary names): health, damage and death (Architectury's
// LIVING_DEATH fires first), and attribute instances keyed by the attribute itself.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    final Map<class_1320, class_1324> attributes = new HashMap<>();
    private float health = 20.0F;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute.comp_349());
    }

    public double method_45325(class_6880<class_1320> attribute) {
        return method_5996(attribute).method_6194();
    }

    public float method_6032() {
        return health;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805()) {
            return false;
        }
        if (health - amount <= 0.0F) {
            // Each listener's result is ignored here, whereas in Architectury a listener can
            // cancel the death.
            for (EntityEvent.LivingDeath listener : EntityEvent.LIVING_DEATH) {
                listener.die(this, source);
            }
        }
        // Damage is taken whole, with no armour, invulnerability time or damage-type checks as in
        // Minecraft.
        health = Math.max(0.0F, health - amount);
        return true;
    }
}
