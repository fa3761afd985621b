// Stand-in for Minecraft 1.21.1's DamageSource (intermediary names); the stand-in keeps nothing of it.
package net.minecraft;

public class class_1282 {
    public class_1282(class_6880<?> type, class_1297 source, class_1297 attacker) {
    }
}
