// Stand-in for Architectury API's TickEvent: SERVER_POST, fired by the stand-in server after each tick.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public interface TickEvent<T> {
    Event<Server> SERVER_POST = new Event.Listeners<>();

    void tick(T instance);

    interface Server extends TickEvent<MinecraftServer> {
    }
}
