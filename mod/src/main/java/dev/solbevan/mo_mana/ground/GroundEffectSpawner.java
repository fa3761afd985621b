package dev.solbevan.mo_mana.ground;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/** Patches of ground effect, kept on the server and ticked until they expire. */
public final class GroundEffectSpawner {

    private static final List<Patch> PATCHES = new ArrayList<>();

    private GroundEffectSpawner() {
    }

    private static final class Patch {
        private final class_3218 world;
        private final class_238 area;
        private final GroundEffectType type;
        private int ticksLeft;

        private Patch(class_3218 world, class_238 area, GroundEffectType type, int ticksLeft) {
            this.world = world;
            this.area = area;
            this.type = type;
            this.ticksLeft = ticksLeft;
        }
    }

    /** Lays a patch of the given radius around at, one block above and below it, for the given ticks. */
    public static void ground(class_3218 world, class_243 at, double radius, int ticks, GroundEffectType type) {
        class_238 area = new class_238(at.method_1023(radius, 1.0D, radius), at.method_1031(radius, 1.0D, radius));
        PATCHES.add(new Patch(world, area, type, ticks));
    }

    /** Run after every server tick. */
    public static void tick(MinecraftServer server) {
        PATCHES.removeIf(patch -> {
            if (patch.type == GroundEffectType.WET) {
                for (class_1297 entity : patch.world.method_8333(null, patch.area, class_1297::method_5809)) {
                    entity.method_5646();
                }
            }
            return --patch.ticksLeft <= 0;
        });
    }
}
