// Stand-in for Minecraft 1.21.1's PacketByteBuf (intermediary names): a heap buffer of its own rather
// than a wrapper of the one it is given; identifiers travel as length-prefixed UTF-8.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 extends UnpooledHeapByteBuf {
    public class_2540(ByteBuf parent) {
        super(parent.alloc(), 256, Integer.MAX_VALUE);
    }

    public class_2540 method_10812(class_2960 id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public class_2960 method_10810() {
        return class_2960.method_60654(readCharSequence(readInt(), StandardCharsets.UTF_8).toString());
    }
}
