package dev.solbevan.mo_mana.manipulation;

/**
 * The tier a committed amount reaches: share = mana x efficiency / max mana; II from 0.1, III from
 * 0.25, IV from 0.5 and V from 1.0 (the whole pool).
 */
public record TierThresholds(double maxMana, double efficiency) {

    private static final double[] FROM = {0.0D, 0.1D, 0.25D, 0.5D, 1.0D};

    public static TierThresholds of(double maxMana, double efficiency) {
        return new TierThresholds(maxMana, efficiency);
    }

    public ManipulationTier tierFor(double mana) {
        double share = mana * efficiency / maxMana;
        ManipulationTier[] tiers = ManipulationTier.values();
        for (int i = tiers.length - 1; i > 0; i--) {
            if (share >= FROM[i]) {
                return tiers[i];
            }
        }
        return ManipulationTier.I;
    }
}
