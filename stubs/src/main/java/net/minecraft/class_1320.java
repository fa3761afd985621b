// Stand-in for Minecraft 1.21.1's EntityAttribute (intermediary names): a default value and a clamp.
// There is no client to sync with, so the tracked flag is not kept.
package net.minecraft;

public abstract class class_1320 {
    private final double fallback;

    protected class_1320(String translationKey, double fallback) {
        this.fallback = fallback;
    }

    public double method_6169() {
        return fallback;
    }

    public double method_6165(double value) {
        return value;
    }

    public class_1320 method_26829(boolean tracked) {
        return this;
    }
}
