// Stand-in for Minecraft 1.21.1's SharedConstants (intermediary names).
package net.minecraft;

public final class class_155 {
    public static final int field_29702 = 20;
}
