// Stand-in for Minecraft 1.21.1's RegistryByteBuf (intermediary names).
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
    public class_9129(ByteBuf parent, class_5455 registryManager) {
        super(parent);
    }
}
