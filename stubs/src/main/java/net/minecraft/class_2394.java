// Stand-in for Minecraft 1.21.1's ParticleEffect (intermediary names).
package net.minecraft;

public interface class_2394 {
}
