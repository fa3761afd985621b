// Stand-in for Minecraft 1.21.1's MutableText (intermediary names): content plus appended siblings;
// formatting is kept for nothing, as the stand-in has no client to draw it.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final StringBuilder content;

    class_5250(String content) {
        this.content = new StringBuilder(content);
    }

    public class_5250 method_10852(class_2561 sibling) {
        content.append(sibling.getString());
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(content.toString());
    }

    @Override
    public String getString() {
        return content.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
