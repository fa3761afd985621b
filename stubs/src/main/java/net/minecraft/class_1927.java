// Stand-in for Minecraft 1.21.1's Explosion (intermediary names): what the world recorded of one.
package net.minecraft;

public record class_1927(class_243 pos, float power, class_1937.class_7867 sourceType) {
}
