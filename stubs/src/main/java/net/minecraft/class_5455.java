// Stand-in for Minecraft 1.21.1's DynamicRegistryManager (intermediary names): only a type here.
package net.minecraft;

public interface class_5455 {
}
