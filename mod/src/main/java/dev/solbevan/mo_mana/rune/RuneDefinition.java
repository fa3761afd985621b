package dev.solbevan.mo_mana.rune;

import dev.solbevan.mo_mana.manipulation.ManaManipulation;
import dev.solbevan.mo_mana.manipulation.ManipulationTier;

import net.minecraft.class_2960;

/** A manipulation rune: its id, its family and its colour. */
public record RuneDefinition(class_2960 id, ManaManipulation manipulation, int baseColor) {

    /** The base colour, lightened a step towards white per tier above I. */
    public int color(ManipulationTier tier) {
        int result = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int channel = baseColor >> shift & 0xFF;
            result |= (channel + (255 - channel) * tier.ordinal() / 8) << shift;
        }
        return result;
    }
}
