// Stand-in for Minecraft 1.21.1's PlayerManager (intermediary names): the player list, a join that
// fires Architectury's PLAYER_JOIN, and respawn (new player, copyFrom, PLAYER_RESPAWN).
package net.minecraft;

import dev.architectury.event.events.common.PlayerEvent;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    /** The stand-in's own: what a finished login does. */
    public void join(class_3222 player) {
        players.add(player);
        server.method_30002().method_8649(player);
        for (PlayerEvent.PlayerJoin listener : PlayerEvent.PLAYER_JOIN) {
            listener.join(player);
        }
    }

    public class_3222 method_14556(class_3222 player, boolean alive, class_1297.class_5529 removalReason) {
        class_3222 respawned = new class_3222(server.method_30002());
        respawned.method_5826(player.method_5667());
        respawned.method_14203(player, alive);
        player.method_31472();
        players.set(players.indexOf(player), respawned);
        server.method_30002().method_8649(respawned);
        for (PlayerEvent.PlayerRespawn listener : PlayerEvent.PLAYER_RESPAWN) {
            listener.respawn(respawned, alive, removalReason);
        }
        return respawned;
    }
}
