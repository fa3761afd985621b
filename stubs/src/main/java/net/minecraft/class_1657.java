// Stand-in for Minecraft 1.21.1's PlayerEntity (intermediary names): declares the methods the mod's mixin
// targets, takes its attributes from createPlayerAttributes(), and carries RPG Mana's pool in place of
// RPG Mana's own mixin.
package net.minecraft;

import com.cleannrooster.rpgmana.api.ManaInterface;

public abstract class class_1657 extends class_1309 implements ManaInterface {
    /** RPG Mana's pool for this player, set by a run that loads RPG Mana. */
    public double rpgMana;
    public double rpgMaxMana = 100.0;
    public double rpgManaRegen = 1.0;

    protected class_1657(class_1299<? extends class_1657> type, class_1937 world) {
        super(type, world);
        for (class_6880<class_1320> attribute : method_26956().method_26866().attributes) {
            attributes.put(attribute.comp_349(), new class_1324(attribute));
        }
    }

    public static class_5132.class_5133 method_26956() {
        return class_5132.method_26861();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    @Override
    public double getMana() {
        return rpgMana;
    }

    @Override
    public double getMaxMana() {
        return rpgMaxMana;
    }

    @Override
    public double getManaRegen() {
        return rpgManaRegen;
    }

    @Override
    public void spendMana(double toAdd) {
        rpgMana += toAdd;
    }
}
