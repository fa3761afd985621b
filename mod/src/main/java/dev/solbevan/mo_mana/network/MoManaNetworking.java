/*
 * Sets up the casting packets. register installs server receivers that decode prepare and release
 * packets, pass them to ServerCastingManager, and reply with feedback code 1 when the result is a
 * rejection. syncMana and sendCastFeedback build outgoing buffers over the player's registry
 * access. The receivers exist only after register has run, once, from init.
 */
package dev.solbevan.mo_mana.network;

import dev.architectury.networking.NetworkManager;
import dev.solbevan.mo_mana.MoMana;
import dev.solbevan.mo_mana.casting.ServerCastingManager;
import dev.solbevan.mo_mana.mana.ManaData;
import dev.solbevan.mo_mana.mana.ManaManager;

import io.netty.buffer.Unpooled;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9129;

/**
 * The mod's packets. Client to server: prepare_spell (rune id, form id, mana) and release_spell (a flag,
 * then the reported target's x, y, z when set). Server to client: sync_mana (current, max, max debt) and
 * cast_feedback (0 cast, 1 rejected, 2 catastrophe).
 */
public final class MoManaNetworking {

    public static final class_2960 PREPARE_SPELL = MoMana.id("prepare_spell");
    public static final class_2960 RELEASE_SPELL = MoMana.id("release_spell");
    public static final class_2960 SYNC_MANA = MoMana.id("sync_mana");
    public static final class_2960 CAST_FEEDBACK = MoMana.id("cast_feedback");

    private MoManaNetworking() {
    }

    public static void register() {
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, PREPARE_SPELL, (buf, context) -> {
            class_3222 player = (class_3222) context.getPlayer();
            // Java evaluates arguments left to right, so the buffer is read in the client's write
            // order: rune id, form id, then mana. A successful prepare sends no feedback.
            if (ServerCastingManager.prepare(player, buf.method_10810(), buf.method_10810(), buf.readDouble()) != null) {
                sendCastFeedback(player, (byte) 1);
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, RELEASE_SPELL, (buf, context) -> {
            class_3222 player = (class_3222) context.getPlayer();
            // Reads the flag, then reads the three doubles only when it is set; without a target,
            // release gets null.
            class_243 target = buf.readBoolean() ? new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble()) : null;
            // Any rejection, such as nothing prepared or still on cooldown, gets code 1. Codes 0
            // and 2 are not sent from this handler.
            if (ServerCastingManager.release(player, target).rejection() != null) {
                sendCastFeedback(player, (byte) 1);
            }
        });
    }

    public static void syncMana(class_3222 player) {
        ManaData data = ManaManager.of(player);
        // Wraps a fresh buffer together with the player's registry access, which this buffer type
        // carries.
        class_9129 buf = new class_9129(Unpooled.buffer(), player.method_56673());
        // The order is current, max, then max debt, and the client must read it in that order.
        buf.writeDouble(data.getCurrentMana());
        buf.writeDouble(data.getMaxMana());
        buf.writeDouble(data.getMaxManaDebt());
        NetworkManager.sendToPlayer(player, SYNC_MANA, buf);
    }

    public static void sendCastFeedback(class_3222 player, byte code) {
        class_9129 buf = new class_9129(Unpooled.buffer(), player.method_56673());
        // The whole payload is this single byte.
        buf.writeByte(code);
        NetworkManager.sendToPlayer(player, CAST_FEEDBACK, buf);
    }
}
