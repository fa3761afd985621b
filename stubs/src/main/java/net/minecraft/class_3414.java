// Stand-in for Minecraft 1.21.1's SoundEvent (intermediary names): the world records sounds by identity.
package net.minecraft;

public class class_3414 {
    public static class_3414 method_47908(class_2960 id) {
        return new class_3414();
    }
}
