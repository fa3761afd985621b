/*
 * Holds the mod's settings as one lazily loaded instance. get parses config/mo_mana.json with Gson
 * on its first call and keeps the result. The nested groups carry their defaults as field
 * initialisers. A missing file is created with those defaults, and if reading or writing throws an
 * IOException, the defaults are used in memory only.
 */
package dev.solbevan.mo_mana.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import dev.architectury.platform.Platform;
import dev.solbevan.mo_mana.MoMana;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The mod's settings, read from {@code config/mo_mana.json} at first use; a missing file is written
 * with the defaults.
 */
public final class MoManaConfig {

    /**
     * Null until the first get; after that the same instance is returned on every call.
     */
    private static MoManaConfig instance;

    /**
     * Gson fills these public fields by name. Because the class has a no-argument constructor, the
     * initialisers run first, so any group or key absent from the file keeps its default.
     */
    public Mana mana = new Mana();
    public Compat compat = new Compat();
    public Magnitude magnitude = new Magnitude();
    public Casting casting = new Casting();
    public Scaling scaling = new Scaling();
    public GroundEffects groundEffects = new GroundEffects();

    public static final class Mana {
        public double defaultMaxMana = 100.0D;
        public double defaultManaRegenPerSecond = 5.0D;
        public double defaultMaxManaDebt = 50.0D;
        public double defaultManaEfficiency = 1.0D;
        public double defaultCatastropheResistance = 0.0D;
        public double debtRegenMultiplier = 0.5D;
        public boolean freezeRegenWhileSpellPending = true;
        public int regenDelayTicksAfterCast = 40;
        public boolean resetManaOnDeath = true;
        public double manaOnDeath = 0.0D;
        public boolean scaleFlatManaValuesWithPool = false;
        public double poolScalingReferenceMaxMana = 100.0D;
    }

    public static final class Compat {
        public boolean blockCastingInDebt = false;
        public List<String> freezeManaRegenAttributes = new ArrayList<>();
        public double rpgManaDebtFraction = 0.25D;
    }

    public static final class Magnitude {
        public double referenceSpellPower = 10.0D;
        /** Damage of a spell at each tier, I to V, at the reference spell power. */
        public double[] tierDamage = {2.0D, 4.0D, 6.0D, 10.0D, 16.0D};
    }

    /**
     * Read by ServerCastingManager.release on each cast attempt.
     */
    public static final class Casting {
        public double targetRange = 48.0D;
        public double targetValidationTolerance = 2.0D;
        /**
         * release refuses while now minus the last cast is below this value; with 10, a cast at
         * game time 100 blocks further releases until time 110.
         */
        public int cooldownTicks = 10;
    }

    public static final class Scaling {
        public boolean spellExplosionsBreakBlocks = false;
    }

    public static final class GroundEffects {
        public int groundDurationTicks = 100;
    }

    /**
     * Builds the path from the platform's config folder plus "mo_mana.json".
     */
    public static MoManaConfig get() {
        if (instance == null) {
            instance = load(Platform.getConfigFolder().resolve(MoMana.MOD_ID + ".json"));
        }
        return instance;
    }

    private static MoManaConfig load(Path file) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            // An existing file is parsed as it is and is never rewritten, even when it lacks newer
            // keys.
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    return gson.fromJson(reader, MoManaConfig.class);
                }
            }
            MoManaConfig defaults = new MoManaConfig();
            // Creates the config folder first, so writing the file cannot fail just because its
            // parent directory is missing.
            Files.createDirectories(file.getParent());
            Files.writeString(file, gson.toJson(defaults));
            return defaults;
        } catch (IOException e) {
            // Logs the path and the exception, then returns fresh defaults; the next get call does
            // not retry, because the fallback is cached.
            MoMana.LOGGER.warn("Could not read or write {}; using the defaults.", file, e);
            return new MoManaConfig();
        }
    }
}
