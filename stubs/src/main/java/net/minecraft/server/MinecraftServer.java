// Stand-in for Minecraft 1.21.1's MinecraftServer: one world and its players; a tick runs the world,
// then Architectury's TickEvent.SERVER_POST.
package net.minecraft.server;

import dev.architectury.event.events.common.TickEvent;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

import java.util.function.BooleanSupplier;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218();
    private final class_3324 playerManager = new class_3324(this);

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        overworld.method_18765(shouldKeepTicking);
        for (TickEvent.Server listener : TickEvent.SERVER_POST) {
            listener.tick(this);
        }
    }
}
