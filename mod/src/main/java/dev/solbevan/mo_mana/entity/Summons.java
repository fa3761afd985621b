package dev.solbevan.mo_mana.entity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_6025;

import org.jetbrains.annotations.Nullable;

/** Who summoned what. */
public final class Summons {

    private Summons() {
    }

    /** Whether the entity is a tamed creature owned by the given uuid. */
    public static boolean isSummonOf(class_1297 entity, @Nullable UUID ownerUuid) {
        return ownerUuid != null && entity instanceof class_6025 tameable && ownerUuid.equals(tameable.method_6139());
    }
}
