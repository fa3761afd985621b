// Stand-in for Minecraft 1.21.1's SoundCategory (intermediary names), with the constant the mod uses.
package net.minecraft;

public enum class_3419 {
    field_15248
}
