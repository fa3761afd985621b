package dev.solbevan.mo_mana.mana;

import dev.architectury.registry.registries.DeferredRegister;
import dev.solbevan.mo_mana.MoMana;
import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.manipulation.ManaManipulation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Deferred-registered mana attributes. Marked syncable so their values reach the client.
 */
public final class ManaAttributes
{
    private ManaAttributes()
    {
    }

    /**
     * ATTRIBUTES must stay above the attribute fields, because static fields initialise in textual
     * order and register() below needs it to exist already.
     */
    private static final DeferredRegister<class_1320> ATTRIBUTES = DeferredRegister.create(MoMana.MOD_ID, class_7924.field_41251);

    /**
     * Defaults come from the config as it stands when this class loads; changing the config later
     * does not change them. Values are bounded to the last two numbers, here 1 to 100000.
     */
    public static final class_6880<class_1320> MAX_MANA = register("max_mana",
        new class_1329("attribute.name.mo_mana.max_mana", MoManaConfig.get().mana.defaultMaxMana, 1.0D, 100000.0D));
    public static final class_6880<class_1320> MANA_REGEN = register("mana_regen",
        new class_1329("attribute.name.mo_mana.mana_regen", MoManaConfig.get().mana.defaultManaRegenPerSecond, 0.0D, 10000.0D));
    public static final class_6880<class_1320> MAX_MANA_DEBT = register("max_mana_debt",
        new class_1329("attribute.name.mo_mana.max_mana_debt", MoManaConfig.get().mana.defaultMaxManaDebt, 0.0D, 100000.0D));
    public static final class_6880<class_1320> MANA_EFFICIENCY = register("mana_efficiency",
        new class_1329("attribute.name.mo_mana.mana_efficiency", MoManaConfig.get().mana.defaultManaEfficiency, 0.01D, 100.0D));
    public static final class_6880<class_1320> CATASTROPHE_RESISTANCE = register("catastrophe_resistance",
        new class_1329("attribute.name.mo_mana.catastrophe_resistance", MoManaConfig.get().mana.defaultCatastropheResistance, 0.0D, 1.0D));

    // One spell-power attribute per manipulation family, defaulting to the configured reference spell power.
    private static final Map<String, class_6880<class_1320>> SPELL_POWER = new LinkedHashMap<>();
    /**
     * This runs after all the fields above, so the spell-power rows are queued last. Keys keep
     * list order, which spellPowerAttributes() also follows.
     */
    static
    {
        for (final String family : List.of("ignite", "extract", "destabilize", "liquefy", "condense", "mobilize", "project"))
        {
            SPELL_POWER.put(family, register(family + "_power",
                new class_1329("attribute.name.mo_mana." + family + "_power", MoManaConfig.get().magnitude.referenceSpellPower, 0.0D, 10000.0D)));
        }
        // Called only after every attribute has been queued.
        ATTRIBUTES.register();
    }

    /**
     * Returns the spell-power attribute that matches the given manipulation's family, or {@code null}
     * if no attribute is defined for that family.
     *
     * <p>Lookup is by the manipulation id's path, so a new family only needs a row in
     * {@link #SPELL_POWER} above.</p>
     */
    @Nullable
    public static class_6880<class_1320> spellPower(final ManaManipulation manipulation)
    {
        // Only the id's path is used and the namespace is ignored, so any manipulation whose path
        // is "ignite" gets ignite_power.
        return SPELL_POWER.get(manipulation.id().method_12832());
    }

    @Nullable
    public static class_6880<class_1320> spellPower(final String familyPath)
    {
        return SPELL_POWER.get(familyPath);
    }

    /** All registered spell-power attributes. */
    public static Collection<class_6880<class_1320>> spellPowerAttributes()
    {
        // This is the live map view, in family list order.
        return SPELL_POWER.values();
    }

    private static class_6880<class_1320> register(final String name, final class_1320 attribute)
    {
        // The flag is set once here, and the supplier always hands back this same instance.
        final class_1320 tracked = attribute.method_26829(true);
        return ATTRIBUTES.register(MoMana.id(name), () -> tracked);
    }

    /**
     * Calling this static method forces the class to load, which runs the static registration
     * above; the method itself only logs.
     */
    public static void register()
    {
        MoMana.LOGGER.debug("Registered mana attributes.");
    }
}
