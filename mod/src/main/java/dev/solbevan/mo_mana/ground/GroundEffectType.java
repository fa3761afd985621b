package dev.solbevan.mo_mana.ground;

/** Kinds of ground a spell can leave behind. */
public enum GroundEffectType {
    /** Puts out burning entities standing in it. */
    WET
}
