// Stand-in for Minecraft 1.21.1's Text (intermediary names). The server does not translate: getString()
// shows the key and its arguments, as the client would receive them.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43473() {
        return new class_5250("");
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43471(String key) {
        return method_43469(key);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(args.length == 0 ? key : key + java.util.Arrays.toString(args));
    }

    class_5250 method_27661();

    String getString();
}
