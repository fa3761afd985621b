/*
 * Checks what starting up registers, and the config file's lifecycle. Creating a TestHost runs
 * Loader.start through its static block. The config test clears MoManaConfig's private static
 * instance by reflection and points standin.gameDir at a temporary directory, so the next get
 * reloads from there; both are restored in finally.
 */
package dev.solbevan.mo_mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.entity.ModEntities;
import dev.solbevan.mo_mana.mana.ManaAttributes;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start through fabric.mod.json, and the config file. */
class StartTest {

    @Test
    void startRegistersAttributesEntitySoundsAndPlayerAttributes() {
        TestHost host = new TestHost();
        assertTrue(class_7923.field_41190.method_10250(MoMana.id("max_mana")));
        assertTrue(class_7923.field_41190.method_10250(MoMana.id("project_power")));
        assertTrue(class_7923.byKey(class_7924.field_41225).method_10250(MoMana.id("catastrophe")));
        assertNotNull(ModEntities.SPELL_PROJECTILE.get());
        assertEquals(100.0D, host.player.method_45325(ManaAttributes.MAX_MANA));
        // Players start with 100 maximum mana and a spell power of 10 for the ignite family.
        assertEquals(10.0D, host.player.method_45325(ManaAttributes.spellPower("ignite")));
    }

    @Test
    void configIsWrittenWithDefaultsWhenAbsentAndReadAtFirstUse(@TempDir Path dir) throws Exception {
        Field instance = MoManaConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object loaded = instance.get(null);
        String gameDir = System.getProperty("standin.gameDir");
        System.setProperty("standin.gameDir", dir.toString());
        try {
            // A null instance makes the next get read or create the file anew.
            instance.set(null, null);
            assertEquals(40, MoManaConfig.get().mana.regenDelayTicksAfterCast);
            Path file = dir.resolve("config/mo_mana.json");
            // When no file exists, the defaults are written out.
            assertTrue(Files.readString(file).contains("\"regenDelayTicksAfterCast\": 40"));
            Files.writeString(file, "{\"mana\": {\"regenDelayTicksAfterCast\": 7}}");
            instance.set(null, null);
            assertEquals(7, MoManaConfig.get().mana.regenDelayTicksAfterCast);
            // A file that sets only one value keeps the defaults for everything else.
            assertEquals(100.0D, MoManaConfig.get().mana.defaultMaxMana);
        } finally {
            instance.set(null, loaded);
            System.setProperty("standin.gameDir", gameDir);
        }
    }
}
