// Stand-in for Minecraft 1.21.1's World (intermediary names): an empty world (air, so block rays miss)
// holding entities, game time and a seeded random. Sounds and explosions are recorded, not simulated.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class class_1937 {
    public final List<class_3414> sounds = new ArrayList<>();
    public final List<class_1927> explosions = new ArrayList<>();
    final List<class_1297> entities = new ArrayList<>();
    long time;
    private final class_5819 random = class_5819.method_43049(0L);
    private final class_8109 damageSources = new class_8109();

    public boolean method_8649(class_1297 entity) {
        // Every call adds, so the same entity can be listed twice; Minecraft's server world
        // refuses an entity whose UUID is already present.
        return entities.add(entity);
    }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) {
            if (entity.method_5628() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity != except && !entity.method_31481() && entity.method_5829().method_994(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends class_1309> T method_21726(Class<? extends T> type, class_4051 predicate, class_1309 tester,
                                                double x, double y, double z, class_238 box) {
        T closest = null;
        double best = Double.MAX_VALUE;
        class_243 from = new class_243(x, y, z);
        for (class_1297 entity : method_8333(null, box, type::isInstance)) {
            T candidate = type.cast(entity);
            double distance = entity.method_19538().method_1025(from);
            if (distance < best && predicate.method_18419(tester, candidate)) {
                best = distance;
                closest = candidate;
            }
        }
        return closest;
    }

    public class_3965 method_17742(class_3959 context) {
        return new class_3965(context.method_17747());
    }

    public long method_8510() {
        return time;
    }

    public class_5819 method_8409() {
        return random;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        sounds.add(sound);
    }

    public class_1927 method_8437(class_1297 entity, double x, double y, double z, float power, class_7867 sourceType) {
        class_1927 explosion = new class_1927(new class_243(x, y, z), power, sourceType);
        explosions.add(explosion);
        return explosion;
    }

    /** ExplosionSourceType, with the two constants the mod chooses between. */
    public enum class_7867 {
        field_40888, field_40890
    }
}
