// Stand-in for Minecraft 1.21.1's Formatting (intermediary names): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1079, field_1061, field_1065
}
