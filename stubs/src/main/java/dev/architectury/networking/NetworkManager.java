// Stand-in for Architectury API's NetworkManager: C2S receivers by id, and S2C packets kept on the
// stand-in player. receiveFromClient is the host's part: a packet the player's client sent.
package dev.architectury.networking;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9129;

import java.util.HashMap;
import java.util.Map;

public final class NetworkManager {
    private static final Map<class_2960, NetworkReceiver<class_9129>> RECEIVERS = new HashMap<>();

    private NetworkManager() {
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver<class_9129> receiver) {
        if (side == Side.C2S) {
            RECEIVERS.put(id, receiver);
        }
    }

    public static void sendToPlayer(class_3222 player, class_2960 id, class_9129 buf) {
        player.packets.add(Map.entry(id, buf));
    }

    public static void receiveFromClient(class_3222 player, class_2960 id, class_9129 buf) {
        RECEIVERS.get(id).receive(buf, () -> player);
    }

    public enum Side {
        S2C, C2S
    }

    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();
    }
}
