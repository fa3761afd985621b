// Stand-in for Minecraft 1.21.1's BlockHitResult (intermediary names): the stand-in world is empty, so
// every block ray misses at its end.
package net.minecraft;

public class class_3965 extends class_239 {
    public class_3965(class_243 pos) {
        super(pos);
    }

    @Override
    public class_240 method_17783() {
        return class_240.field_1333;
    }
}
