// Stand-in for Minecraft 1.21.1's Tameable (intermediary names).
package net.minecraft;

import java.util.UUID;

public interface class_6025 {
    UUID method_6139();
}
