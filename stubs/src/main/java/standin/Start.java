// The short example that plays the host: boots the mods as the game would (mixins by the agent, then
// the main entrypoints of fabric.mod.json), lets a player join a one-world server, puts a mob ahead
// of them, sends the mod's prepare and release packets as the client would, ticks until the bolt is
// gone, and prints what happened. Arguments: mana to commit (default 30), distance to the mob (default 8).
package standin;

import dev.architectury.networking.NetworkManager;
import io.netty.buffer.Unpooled;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import java.util.List;
import java.util.Map;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        double mana = args.length > 0 ? Double.parseDouble(args[0]) : 30.0;
        double distance = args.length > 1 ? Double.parseDouble(args[1]) : 8.0;
        Loader.start();

        MinecraftServer server = new MinecraftServer();
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(world);
        server.method_3760().join(player);
        Mob mob = new Mob(world);
        mob.method_5814(0.0, 0.0, distance);
        world.method_8649(mob);
        server.method_3748(() -> true);
        System.out.printf("player joined; mana after the first tick: %s%n", lastSync(player));

        class_9129 prepare = new class_9129(Unpooled.buffer(), null);
        prepare.method_10812(class_2960.method_60655("mo_mana", "project"));
        prepare.method_10812(class_2960.method_60655("mo_mana", "projectile"));
        prepare.writeDouble(mana);
        NetworkManager.receiveFromClient(player, class_2960.method_60655("mo_mana", "prepare_spell"), prepare);
        class_9129 release = new class_9129(Unpooled.buffer(), null);
        release.writeBoolean(false);
        NetworkManager.receiveFromClient(player, class_2960.method_60655("mo_mana", "release_spell"), release);
        System.out.printf("cast %.1f mana at a mob %.1f blocks ahead (health %.1f)%n", mana, distance, mob.method_6032());

        List<class_1297> bolts = world.method_8333(player, player.method_5829().method_1014(1000.0), entity -> entity != mob);
        for (int tick = 1; !bolts.isEmpty() && !bolts.get(0).method_31481() && tick <= 200; tick++) {
            server.method_3748(() -> true);
            System.out.printf("tick %3d: bolt %s, mob health %.1f, mana %s%n", tick,
                    bolts.get(0).method_31481() ? "gone" : bolts.get(0).method_19538(), mob.method_6032(), lastSync(player));
        }
        System.out.println("messages:");
        for (class_2561 message : player.messages) {
            System.out.println("  " + message.getString());
        }
        System.out.println("packets:");
        for (Map.Entry<class_2960, class_9129> packet : player.packets) {
            class_9129 buf = packet.getValue();
            System.out.println("  " + packet.getKey() + (packet.getKey().method_12832().equals("sync_mana")
                    ? String.format(" current %.2f, max %.1f, max debt %.1f", buf.getDouble(0), buf.getDouble(8), buf.getDouble(16))
                    : " code " + buf.getByte(0)));
        }
    }

    private static String lastSync(class_3222 player) {
        for (int i = player.packets.size() - 1; i >= 0; i--) {
            if (player.packets.get(i).getKey().method_12832().equals("sync_mana")) {
                return String.format("%.2f", player.packets.get(i).getValue().getDouble(0));
            }
        }
        return "not synced";
    }
}
