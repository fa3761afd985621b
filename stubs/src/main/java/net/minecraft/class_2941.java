// Stand-in for Minecraft 1.21.1's TrackedDataHandler (intermediary names): only a type marker here.
package net.minecraft;

public interface class_2941<T> {
}
