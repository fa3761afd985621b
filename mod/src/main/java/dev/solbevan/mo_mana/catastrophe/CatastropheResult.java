package dev.solbevan.mo_mana.catastrophe;

import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/** Whether a cast went wrong, the chance it had to, and what happened. */
public record CatastropheResult(boolean occurred, double chance, @Nullable class_2561 description) {
}
