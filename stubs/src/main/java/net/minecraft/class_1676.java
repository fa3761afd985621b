// Stand-in for Minecraft 1.21.1's ProjectileEntity (intermediary names): an owner, what it can hit, and
// the collision hook; it does not move itself.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    public class_1297 method_24921() {
        return owner;
    }

    protected boolean method_26958(class_1297 entity) {
        return entity.method_5863();
    }

    protected void method_7488(class_239 hitResult) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }
}
