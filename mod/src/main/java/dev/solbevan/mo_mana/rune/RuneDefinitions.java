package dev.solbevan.mo_mana.rune;

import dev.solbevan.mo_mana.MoMana;
import dev.solbevan.mo_mana.manipulation.ProjectManipulation;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** The mod's runes. */
public final class RuneDefinitions {

    public static final RuneDefinition PROJECT = new RuneDefinition(MoMana.id("project"), new ProjectManipulation(), 0xE86AF0);

    private RuneDefinitions() {
    }

    public static void register() {
        RuneDefinitionRegistry.register(PROJECT);
    }

    /** A registered id as it is; else the mod's rune with the same path (ids saved under an old namespace); else null. */
    @Nullable
    public static RuneDefinition migrateLegacy(class_2960 id) {
        RuneDefinition rune = RuneDefinitionRegistry.get(id);
        return rune != null ? rune : RuneDefinitionRegistry.get(MoMana.id(id.method_12832()));
    }
}
