// Stand-in for Minecraft 1.21.1's Entity (intermediary names): position, velocity, a box from its
// type's size, uuid, id, age, removal, fire, tracked data and NBT through the custom-data hooks; no physics.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private static int nextId;

    protected final class_2945 field_6011;
    public int field_6012;
    public float field_6017;
    public boolean field_6037;
    private final class_1299<?> type;
    private final class_1937 world;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private boolean removed;
    private int fireTicks;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        field_6011 = builder.method_56911();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5652(class_2487 nbt);

    protected abstract void method_5749(class_2487 nbt);

    public class_2487 method_5647(class_2487 nbt) {
        // Only the custom-data hook runs, unlike Minecraft's Entity, which also writes position,
        // motion, rotation and UUID.
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        // Likewise only the custom-data hook runs; position, motion and UUID are not read back.
        method_5749(nbt);
    }

    public void method_5773() {
        // Only the age advances; Minecraft's Entity.tick also runs the base tick, which among
        // other things burns down fire ticks.
        field_6012++;
    }

    public class_1937 method_37908() {
        return world;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_5762(double x, double y, double z) {
        velocity = velocity.method_1031(x, y, z);
    }

    public float method_17681() {
        return type.method_17685();
    }

    public float method_17682() {
        return type.method_17686();
    }

    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + method_17682(), pos.field_1350 + half);
    }

    /** Eyes at 0.9 of the height: 1.62 for a player. */
    public class_243 method_33571() {
        return pos.method_1031(0.0, method_17682() * 0.9, 0.0);
    }

    /** Stand-in entities never turn: they look along +Z (yaw 0, pitch 0). */
    public class_243 method_5828(float tickDelta) {
        return new class_243(0.0, 0.0, 1.0);
    }

    public double method_5858(class_1297 other) {
        return pos.method_1025(other.pos);
    }

    public boolean method_5805() {
        return !removed;
    }

    public void method_31472() {
        removed = true;
    }

    public boolean method_31481() {
        return removed;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5809() {
        // Fire immunity is not checked here, unlike Minecraft.
        return fireTicks > 0;
    }

    public void method_20803(int ticks) {
        fireTicks = ticks;
    }

    public void method_5646() {
        fireTicks = 0;
    }

    /** The stand-in has no dynamic registries. */
    public class_5455 method_56673() {
        return null;
    }

    /** RemovalReason; the stand-in host passes none. */
    public enum class_5529 {
    }
}
