// The stand-in host's plain mob, for targets and summons: zombie-sized, tameable, owned by whoever
// the run says.
package standin;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_6025;

import java.util.UUID;

public class Mob extends class_1309 implements class_6025 {
    private static final class_1299<Mob> TYPE = new class_1299<>(null, 0.6F, 1.95F);

    public UUID ownerUuid;

    public Mob(class_1937 world) {
        super(TYPE, world);
    }

    @Override
    public UUID method_6139() {
        return ownerUuid;
    }
}
