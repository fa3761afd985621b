// Stand-in for Minecraft 1.21.1's Random (intermediary names), backed by java.util.Random.
package net.minecraft;

public interface class_5819 {
    double method_43058();

    static class_5819 method_43049(long seed) {
        return new java.util.Random(seed)::nextDouble;
    }
}
