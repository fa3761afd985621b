// Stand-in for Minecraft 1.21.1's SpawnGroup (intermediary names): MISC only.
package net.minecraft;

public enum class_1311 {
    field_17715
}
