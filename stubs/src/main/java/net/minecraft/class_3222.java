// Stand-in for Minecraft 1.21.1's ServerPlayerEntity (intermediary names): keeps the messages and the
// S2C packets it was sent, has a spectator flag, and fires Architectury's PLAYER_CLONE on copyFrom.
package net.minecraft;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class class_3222 extends class_1657 {
    private static final class_1299<class_3222> TYPE = new class_1299<>(null, 0.6F, 1.8F);

    public final List<class_2561> messages = new ArrayList<>();
    public final List<Map.Entry<class_2960, class_9129>> packets = new ArrayList<>();
    public boolean spectator;

    public class_3222(class_3218 world) {
        super(TYPE, world);
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    public void method_14203(class_3222 oldPlayer, boolean alive) {
        for (PlayerEvent.PlayerClone listener : PlayerEvent.PLAYER_CLONE) {
            listener.clone(oldPlayer, this, alive);
        }
    }
}
