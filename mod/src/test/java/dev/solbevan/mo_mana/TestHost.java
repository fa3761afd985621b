/*
 * Builds a server, the world it returns from method_30002, and a player joined to it, then moves
 * everything forward by calling the server's tick. prepare and release encode their buffers in the
 * same order a client would and hand them to NetworkManager.receiveFromClient, so tests run
 * through the real packet handlers; cast simply chains the two. received decodes the packets the
 * player has recorded so far.
 */
package dev.solbevan.mo_mana;

import dev.architectury.networking.NetworkManager;
import dev.solbevan.mo_mana.mana.ManaData;
import dev.solbevan.mo_mana.mana.ManaManager;
import dev.solbevan.mo_mana.network.MoManaNetworking;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1320;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import standin.Loader;
import standin.Mob;

/** The stand-in host with one world and a joined player at the origin, looking along +Z; ticked once. */
final class TestHost {

    static {
        try {
            // Runs once for each JVM. The checked exception is wrapped so a failed start stops
            // class initialisation, and Java then fails every later use of TestHost as well.
            Loader.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    final MinecraftServer server = new MinecraftServer();
    final class_3218 world = server.method_30002();
    final class_3222 player = new class_3222(world);

    TestHost() {
        // The join comes before the first tick, so that tick fills the pool to 100 and sends the
        // join sync that tests see first.
        server.method_3760().join(player);
        tick(1);
    }

    ManaData mana() {
        return ManaManager.of(player);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.method_3748(() -> true);
        }
    }

    void setBase(class_6880<class_1320> attribute, double value) {
        // Tests tick afterwards where the pool must pick up the new base.
        player.method_5996(attribute).method_6192(value);
    }

    Mob mob(double x, double z) {
        Mob mob = new Mob(world);
        // Mobs stand at y = 0, the bolt's line at y = 1 passes through them.
        mob.method_5814(x, 0.0D, z);
        world.method_8649(mob);
        return mob;
    }

    void prepare(String form, double mana) {
        class_9129 buf = new class_9129(Unpooled.buffer(), null);
        // The rune is always project, and the fields go in the order the handler reads them: rune
        // id, form id, then mana.
        buf.method_10812(MoMana.id("project"));
        buf.method_10812(class_2960.method_60654(form));
        buf.writeDouble(mana);
        NetworkManager.receiveFromClient(player, MoManaNetworking.PREPARE_SPELL, buf);
    }

    void release(class_243 target) {
        class_9129 buf = new class_9129(Unpooled.buffer(), null);
        // A presence flag comes first; coordinates follow only when it is true.
        buf.writeBoolean(target != null);
        if (target != null) {
            buf.writeDouble(target.field_1352);
            buf.writeDouble(target.field_1351);
            buf.writeDouble(target.field_1350);
        }
        NetworkManager.receiveFromClient(player, MoManaNetworking.RELEASE_SPELL, buf);
    }

    void cast(double mana) {
        prepare("mo_mana:projectile", mana);
        release(null);
    }

    /** First value of each packet with the given id: current mana for a sync, the code for feedback. */
    List<Double> received(class_2960 id) {
        List<Double> values = new ArrayList<>();
        for (Map.Entry<class_2960, class_9129> packet : player.packets) {
            if (packet.getKey().equals(id)) {
                // getDouble(0) and getByte(0) are absolute Netty reads, so they leave the buffer's
                // reader index where it was.
                values.add(id.equals(MoManaNetworking.SYNC_MANA) ? packet.getValue().getDouble(0) : packet.getValue().getByte(0));
            }
        }
        return values;
    }
}
