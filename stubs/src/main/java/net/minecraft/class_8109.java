// Stand-in for Minecraft 1.21.1's DamageSources (intermediary names); damage types are not modelled.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48815(class_1297 source, class_1297 attacker) {
        return new class_1282(null, source, attacker);
    }

    public class_1282 method_48831() {
        return new class_1282(null, null, null);
    }
}
