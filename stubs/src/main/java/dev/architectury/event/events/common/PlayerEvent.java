// Stand-in for Architectury API's PlayerEvent: join, clone and respawn, fired by the stand-in server.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = new Event.Listeners<>();
    Event<PlayerClone> PLAYER_CLONE = new Event.Listeners<>();
    Event<PlayerRespawn> PLAYER_RESPAWN = new Event.Listeners<>();

    interface PlayerJoin {
        void join(class_3222 player);
    }

    interface PlayerClone {
        void clone(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }

    interface PlayerRespawn {
        void respawn(class_3222 newPlayer, boolean conqueredEnd, class_1297.class_5529 removalReason);
    }
}
