package dev.solbevan.mo_mana.manipulation;

/** How strongly a cast was made, from I to V; see {@link TierThresholds}. */
public enum ManipulationTier {
    I, II, III, IV, V
}
