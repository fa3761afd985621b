// Stand-in for Minecraft 1.21.1's NbtElement (intermediary names).
package net.minecraft;

public interface class_2520 {
    byte field_33260 = 10;
}
