// Stand-in for Minecraft 1.21.1's RegistryEntry (intermediary names): a holder of a value.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    static <T> class_6880<T> method_40223(T value) {
        return () -> value;
    }
}
