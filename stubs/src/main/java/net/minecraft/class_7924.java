// Stand-in for Minecraft 1.21.1's RegistryKeys (intermediary names): the keys the mod registers under.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1320>> field_41251 = class_5321.method_29180(class_2960.method_60656("attribute"));
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.method_29180(class_2960.method_60656("entity_type"));
    public static final class_5321<class_2378<class_3414>> field_41225 = class_5321.method_29180(class_2960.method_60656("sound_event"));

    private class_7924() {
    }
}
