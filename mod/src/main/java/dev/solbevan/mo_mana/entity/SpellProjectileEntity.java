/*
 * A projectile entity that carries a spell's rune, form, committed mana and tier from the cast to
 * its impact, with optional behaviours layered on top: pierce, homing, wave sweeping, chain arcs,
 * embedding in a host, vanilla explosions, carrying the caster and a lingering annihilator beam.
 * Rune, form, mana, tier and power live in plain fields on the server, and syncTrackedIdentity
 * copies them into tracked data so the getters work on either side. Each tick resolves server
 * collisions first, then homing, movement with drag and gravity, wave, carry and trail work, and
 * finally the lifetime count. An impact builds a SpellContext and fans the manipulation out to the
 * direct target, the area around the hit, chain hops or an embed latch, while pierce keeps the
 * bolt flying. Saving persists every setting, and loading re-syncs the tracked identity.
 */
package dev.solbevan.mo_mana.entity;

import dev.solbevan.mo_mana.MoMana;
import dev.solbevan.mo_mana.casting.SpellComposition;
import dev.solbevan.mo_mana.casting.SpellContext;
import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.form.SpellForm;
import dev.solbevan.mo_mana.form.SpellFormRegistry;
import dev.solbevan.mo_mana.form.SpellForms;
import dev.solbevan.mo_mana.ground.GroundEffectSpawner;
import dev.solbevan.mo_mana.ground.GroundEffectType;
import dev.solbevan.mo_mana.manipulation.ManaManipulation;
import dev.solbevan.mo_mana.manipulation.ManipulationTier;
import dev.solbevan.mo_mana.rune.RuneDefinition;
import dev.solbevan.mo_mana.rune.RuneDefinitionRegistry;
import dev.solbevan.mo_mana.rune.RuneDefinitions;
import dev.solbevan.mo_mana.sound.SpellSounds;
import dev.solbevan.mo_mana.spell.ManaArcs;
import dev.solbevan.mo_mana.spell.SpellEffects;
import dev.solbevan.mo_mana.spell.SpellMagnitude;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_4051;

import org.jetbrains.annotations.Nullable;

/**
 * A castable mana bolt: a manipulation rune carried by a spell form. The rune decides its trail
 * and impact, and the caster's tier travels with it so the impact applies the same tier.
 */
public class SpellProjectileEntity extends class_1676 {

    /**
     * Tracked keys registered against this class; each gets its default in method_5693. RUNE and
     * FORM hold identifiers as strings and TIER holds an enum ordinal, so the client can rebuild
     * rune, colour and tier without the server-only fields.
     */
    private static final class_2940<String> RUNE = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13326);
    private static final class_2940<String> FORM = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13326);
    private static final class_2940<Float> COMMITTED_MANA = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13320);
    private static final class_2940<Float> POWER = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13320);
    private static final class_2940<Integer> TIER = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13327);
    /**
     * Entity id of the latched host; 0 means free flight, which isEmbedded and embeddedHost both
     * rely on.
     */
    private static final class_2940<Integer> EMBEDDED_TARGET = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13327);
    private static final class_2940<Float> WAVE_WIDTH = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13320);
    private static final class_2940<Boolean> ANNIHILATOR = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> ANNIHILATOR_SPENT = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13323);
    /**
     * Beam length and the linger start tick are written once, by beginAnnihilatorLinger, and
     * annihilatorBeamAlpha derives the fade from the start tick.
     */
    private static final class_2940<Float> ANNIHILATOR_BEAM_LENGTH = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13320);
    private static final class_2940<Integer> ANNIHILATOR_LINGER_START = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13327);
    /**
     * The direction is split into three float entries; setAnnihilatorDirection normalizes before
     * storing, and the embed path reuses these entries through setFacing.
     */
    private static final class_2940<Float> ANNIHILATOR_DIRECTION_X = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13320);
    private static final class_2940<Float> ANNIHILATOR_DIRECTION_Y = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13320);
    private static final class_2940<Float> ANNIHILATOR_DIRECTION_Z = class_2945.method_12791(SpellProjectileEntity.class, class_2943.field_13320);

    /**
     * Homing search reach, used both to inflate the search box and as the range of the target
     * predicate.
     */
    private static final double HOMING_RANGE = 20.0;
    /**
     * Per-tick blend weight toward the target: the new heading is 0.78 of the current direction
     * plus 0.22 of the direction to the target, renormalized.
     */
    private static final double HOMING_TURN = 0.22;

    /**
     * Server-side identity. These fields are the source of truth, and syncTrackedIdentity mirrors
     * them into tracked data. The defaults are the project rune on the projectile form.
     */
    private class_2960 runeId = RuneDefinitions.PROJECT.id();
    private class_2960 formId = SpellForms.PROJECTILE.id();
    /**
     * Copied from the composition in configure and rebuilt into a SpellComposition by contextAt
     * for every impact, sweep and pulse.
     */
    private double committedMana;
    private ManipulationTier tier = ManipulationTier.I;
    /**
     * When set, each server tick hands the owner a share of the bolt's velocity; see carryCaster.
     */
    private boolean carriesCaster;

    // wave glide-carry: entities already swept this flight (so each is hit once), and a throttle
    // for the wet trail
    private final Set<UUID> swept = new HashSet<>();
    /**
     * Ticks since the last wet-ground patch; sweep resets it to 0 each time it lays one.
     */
    private int sinceTrail;

    // chain state: server-only jump budget and reach, set by setChain
    private int chainJumps;
    /**
     * Used both to inflate the search box and as the squared-distance cutoff in nearestUnvisited.
     */
    private double chainRange = 6.0;

    // impact-embed: server-side countdown driving the periodic re-impacts
    private int embedTicks;
    /**
     * Never below 1, because setEmbed and the load path clamp it, and tickEmbedded takes
     * embedRemaining modulo this value.
     */
    private int embedPulseTicks = 10;
    /**
     * Counts down from embedTicks once the bolt latches. The bolt is discarded when the count
     * reaches 0.
     */
    private int embedRemaining;

    /**
     * Scale for every affectEntity call, trail and impact. It is mirrored into POWER for the
     * client.
     */
    private double power = 1.0;
    private double impactRadius = 1.5;
    /**
     * Subtracted from vertical velocity each tick, after the 0.99 drag.
     */
    private double gravity = 0.03;
    /**
     * A normal bolt is discarded once ticksAlive exceeds this value; an annihilator begins
     * lingering once ticksAlive reaches it. Loading falls back to 120 when the stored value is 0
     * or less.
     */
    private int lifetimeTicks = 120;
    /**
     * Incremented only on the server, once per free-flight tick.
     */
    private int ticksAlive;
    /** Projectile+Pierce: how many more entities this bolt will punch through before it connects. */
    private int pierceRemaining;
    /**
     * Read only on the server, where steerToward runs before each move.
     */
    private boolean homing;
    /** > 0 makes the projectile explode (vanilla) at impact with this power. */
    private float explosionPower;

    // annihilator is a temporary straight-line energy beam that lingers briefly after firing
    @Nullable
    private class_243 annihilatorOrigin;
    /**
     * Server-only count of lingering ticks; the bolt is discarded when it reaches
     * ANNIHILATOR_LINGER_DURATION.
     */
    private int annihilatorLingerTicks;

    /** Ticks the spent annihilator beam stays visible while it fades out. */
    public static final int ANNIHILATOR_LINGER_DURATION = 18;

    public static final double ANNIHILATOR_RANGE = 96.0;

    /** Entities already struck this flight, so pierce projectiles never hit the same target twice. */
    private final Set<UUID> struck = new HashSet<>();

    public SpellProjectileEntity(class_1299<? extends SpellProjectileEntity> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Sets only the rune, power and radius, leaving form, tier, mana, gravity and lifetime at
     * their defaults. The caster is attached as owner through method_7432. The sync must follow
     * the field writes, or the tracked copies keep the default rune.
     */
    public static SpellProjectileEntity create(class_3218 world, class_3222 caster, RuneDefinition rune, double power, double impactRadius) {
        SpellProjectileEntity bolt = new SpellProjectileEntity(ModEntities.SPELL_PROJECTILE.get(), world);
        bolt.method_7432(caster);
        bolt.runeId = rune.id();
        bolt.power = power;
        bolt.impactRadius = impactRadius;
        bolt.syncTrackedIdentity();
        return bolt;
    }

    /** Server-side: take rune, form, committed mana and tier from the composition, plus the flight parameters. */
    public void configure(SpellComposition composition, double power, double impactRadius, double gravity, int lifetimeTicks) {
        this.runeId = composition.manipulationRune().id();
        this.formId = composition.form().id();
        this.committedMana = composition.committedMana();
        this.tier = composition.tier();
        this.power = power;
        this.impactRadius = impactRadius;
        this.gravity = gravity;
        this.lifetimeTicks = lifetimeTicks;
        // Without this sync the tracked copies keep their old values, and client-side getters such
        // as color() and tier() would disagree with the server.
        syncTrackedIdentity();
    }

    @Nullable
    public RuneDefinition rune() {
        // Prefers the tracked string, which exists on both sides, and passes it through
        // migrateLegacy so older ids still resolve. Only when parsing returns null or migration
        // finds nothing does it fall back to the runeId field, which holds its default unless set
        // on this side.
        class_2960 persisted = class_2960.method_12829(field_6011.method_12789(RUNE));
        if (persisted != null) {
            RuneDefinition migrated = RuneDefinitions.migrateLegacy(persisted);
            if (migrated != null) {
                return migrated;
            }
        }
        return RuneDefinitionRegistry.get(runeId);
    }

    @Nullable
    public ManaManipulation manipulation() {
        RuneDefinition definition = rune();
        // Null whenever no rune resolves, so callers must check before use.
        return definition == null ? null : definition.manipulation();
    }

    public double power() {
        return field_6011.method_12789(POWER);
    }

    public ManipulationTier tier() {
        ManipulationTier[] tiers = ManipulationTier.values();
        int ordinal = field_6011.method_12789(TIER);
        // Clamps the tracked ordinal into the enum's range, so a bad value cannot throw. With
        // three tiers, for instance, 5 would map to index 2 and -1 to index 0.
        return tiers[Math.max(0, Math.min(tiers.length - 1, ordinal))];
    }

    /** Tinted by the manipulation at the caster's attuned tier, for the renderer. */
    public int color() {
        RuneDefinition definition = rune();
        // With no resolvable rune it falls back to a fixed colour rather than returning null.
        return definition == null ? 0xE86AF0 : definition.color(tier());
    }

    public boolean isAnnihilator() {
        return field_6011.method_12789(ANNIHILATOR);
    }

    public boolean isAnnihilatorSpent() {
        return field_6011.method_12789(ANNIHILATOR_SPENT);
    }

    public float annihilatorBeamLength() {
        return field_6011.method_12789(ANNIHILATOR_BEAM_LENGTH);
    }

    /**
     * Shares the annihilator direction entries. The embed path stores the flight heading here
     * through setFacing, so one tracked vector serves both uses.
     */
    public class_243 facing() {
        return annihilatorDirection();
    }

    public class_243 annihilatorDirection() {
        class_243 direction = new class_243(
                field_6011.method_12789(ANNIHILATOR_DIRECTION_X),
                field_6011.method_12789(ANNIHILATOR_DIRECTION_Y),
                field_6011.method_12789(ANNIHILATOR_DIRECTION_Z)
        );
        // A vector with squared length under 1e-6 becomes +Z, so callers always receive a unit
        // direction.
        return direction.method_1027() < 1.0E-6 ? new class_243(0.0, 0.0, 1.0) : direction.method_1029();
    }

    public float annihilatorBeamAlpha(float tickDelta) {
        if (!isAnnihilatorSpent()) {
            return 1.0F;
        }
        // Elapsed time is the entity's tick counter plus the partial tick, minus the stamped start
        // tick. For example, 9 ticks after the start gives 1 - 9/18 = 0.5, and from 18 ticks on
        // the value clamps to 0. An unspent beam stays fully opaque.
        float elapsed = field_6012 + tickDelta - field_6011.method_12789(ANNIHILATOR_LINGER_START);
        return Math.max(0.0F, 1.0F - elapsed / ANNIHILATOR_LINGER_DURATION);
    }

    public void setAnnihilator(boolean annihilator) {
        field_6011.method_12778(ANNIHILATOR, annihilator);
    }

    public void setFacing(class_243 direction) {
        setAnnihilatorDirection(direction);
    }

    public void setAnnihilatorDirection(class_243 direction) {
        // Near-zero input is replaced with +Z before splitting, so the stored components always
        // describe a unit vector (up to float rounding).
        class_243 normalized = direction.method_1027() < 1.0E-6 ? new class_243(0.0, 0.0, 1.0) : direction.method_1029();
        field_6011.method_12778(ANNIHILATOR_DIRECTION_X, (float) normalized.field_1352);
        field_6011.method_12778(ANNIHILATOR_DIRECTION_Y, (float) normalized.field_1351);
        field_6011.method_12778(ANNIHILATOR_DIRECTION_Z, (float) normalized.field_1350);
    }

    public void setPierce(int count) {
        // Negative counts clamp to 0, which means the first entity hit ends the flight.
        this.pierceRemaining = Math.max(0, count);
    }

    /** AoE radius around each impact. */
    public void setImpactRadius(double impactRadius) {
        this.impactRadius = Math.max(0.0, impactRadius);
    }

    public void setHoming(boolean homing) {
        this.homing = homing;
    }

    public void setCarriesCaster(boolean carries) {
        this.carriesCaster = carries;
    }

    /** Wave: the bolt becomes a wall of force that affects whatever it sweeps through instead of
     * colliding with it. The width is tracked so the client sees it too. */
    public void setWave(double width) {
        // A negative width clamps to 0, and 0 turns the wave off because isWave tests for a width
        // above 0.
        field_6011.method_12778(WAVE_WIDTH, (float) Math.max(0.0, width));
    }

    public float waveWidth() {
        return field_6011.method_12789(WAVE_WIDTH);
    }

    public boolean isWave() {
        return waveWidth() > 0.0f;
    }

    /** Chain: on a direct hit, arc to up to {@code jumps} further targets within {@code range}. */
    public void setChain(int jumps, double range) {
        // Both values are clamped at 0. Zero jumps makes chainFrom unreachable from an impact.
        this.chainJumps = Math.max(0, jumps);
        this.chainRange = Math.max(0.0, range);
    }

    /** Embed: latch into the hit entity and affect it again every {@code pulseInterval} ticks for {@code ticks}. */
    public void setEmbed(int ticks, int pulseInterval) {
        this.embedTicks = Math.max(0, ticks);
        // The pulse interval is clamped to at least 1 because tickEmbedded divides by it with the
        // modulo operator.
        this.embedPulseTicks = Math.max(1, pulseInterval);
    }

    public boolean isEmbedded() {
        // Reads the tracked host id, so the answer is correct on the client too.
        return field_6011.method_12789(EMBEDDED_TARGET) != 0;
    }

    @Nullable
    private class_1297 embeddedHost() {
        int id = field_6011.method_12789(EMBEDDED_TARGET);
        // The id is resolved in this entity's current world each call, so a host that is gone or
        // not loaded yields null, and tickEmbedded treats that as the end of the embed.
        return id == 0 ? null : method_37908().method_8469(id);
    }

    /** Vanilla explosion at every impact with this power (server-side). */
    public void setExplosionPower(float explosionPower) {
        // Non-positive values switch the explosion off, since the impact only explodes when the
        // power is above 0.
        this.explosionPower = Math.max(0.0f, explosionPower);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Defaults before any sync: the project rune, the projectile form, tier I, power 1 and
        // direction +Z. EMBEDDED_TARGET starts at 0, so a new bolt is never embedded.
        builder.method_56912(RUNE, RuneDefinitions.PROJECT.id().toString());
        builder.method_56912(FORM, SpellForms.PROJECTILE.id().toString());
        builder.method_56912(COMMITTED_MANA, 1.0f);
        builder.method_56912(TIER, ManipulationTier.I.ordinal());
        builder.method_56912(EMBEDDED_TARGET, 0);
        builder.method_56912(WAVE_WIDTH, 0.0f);
        builder.method_56912(POWER, 1.0f);
        builder.method_56912(ANNIHILATOR, false);
        builder.method_56912(ANNIHILATOR_SPENT, false);
        builder.method_56912(ANNIHILATOR_BEAM_LENGTH, 0.0f);
        builder.method_56912(ANNIHILATOR_LINGER_START, 0);
        builder.method_56912(ANNIHILATOR_DIRECTION_X, 0.0f);
        builder.method_56912(ANNIHILATOR_DIRECTION_Y, 0.0f);
        builder.method_56912(ANNIHILATOR_DIRECTION_Z, 1.0f);
    }

    private void syncTrackedIdentity() {
        // Publishes only these five values. Wave width, the annihilator flags and the embed target
        // are written straight to tracked data by their own setters.
        field_6011.method_12778(RUNE, runeId.toString());
        field_6011.method_12778(FORM, formId.toString());
        field_6011.method_12778(COMMITTED_MANA, (float) committedMana);
        field_6011.method_12778(TIER, tier.ordinal());
        field_6011.method_12778(POWER, (float) power);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // An embedded bolt skips all flight, collision and lifetime counting. Its countdown in
        // tickEmbedded alone decides when it ends.
        if (isEmbedded()) {
            tickEmbedded();
            return;
        }
        // A spent annihilator stays put at its origin. Only the server counts the linger and
        // discards it after 18 ticks, while clients keep it long enough to fade.
        if (this.isAnnihilatorSpent()) {
            if (this.method_37908() instanceof class_3218 && ++annihilatorLingerTicks >= ANNIHILATOR_LINGER_DURATION) {
                this.method_31472();
            }
            return;
        }
        // The first free-flight tick records the launch point as the beam origin. Loading restores
        // it when it was saved.
        if (this.isAnnihilator() && this.annihilatorOrigin == null) {
            this.annihilatorOrigin = this.method_19538();
        }

        // server-authoritative collision: resolve up to 8 block and entity hits this tick, so a
        // piercing bolt can pass through several entities in one step.
        if (this.method_37908() instanceof class_3218) {
            // Each pass asks method_49997 for the next hit along the path, using method_26958 as
            // the filter. Because pierce adds each struck entity to struck, the next pass finds
            // whatever lies behind it. The cap of 8 bounds the work per tick.
            for (int simulated = 0; simulated < 8; simulated++) {
                class_239 hit = class_1675.method_49997(this, this::method_26958);
                // A miss means nothing lies on this tick's path, so no further passes are needed.
                if (hit.method_17783() == class_239.class_240.field_1333) {
                    break;
                }
                this.method_7488(hit);
                if (this.method_31481()) {
                    return;
                }
                if (this.isAnnihilatorSpent()) {
                    return;
                }
                // Only an entity hit that the bolt survived is worth repeating. A block hit leaves
                // the bolt discarded or spent, so the loop stops there.
                if (!(hit instanceof class_3966)) {
                    break;
                }
            }
        }

        // On the client an annihilator does no local homing, movement or lifetime work; it stops
        // here.
        if (!(this.method_37908() instanceof class_3218) && this.isAnnihilator()) {
            return;
        }

        // Steering runs before the move, so this tick already flies along the bent velocity.
        if (homing && this.method_37908() instanceof class_3218 serverWorld) {
            steerToward(serverWorld);
        }

        class_243 velocity = this.method_18798();
        // Moves by the full velocity first, then applies 0.99 drag and subtracts gravity for the
        // next tick. For example, (1, 0, 0) with gravity 0.03 becomes (0.99, -0.03, 0).
        this.method_5814(this.method_23317() + velocity.field_1352, this.method_23318() + velocity.field_1351, this.method_23321() + velocity.field_1350);
        this.method_18799(velocity.method_1021(0.99).method_1023(0.0, gravity, 0.0));

        if (this.method_37908() instanceof class_3218 serverWorld) {
            if (isWave()) {
                sweep(serverWorld);
            }
            if (carriesCaster) {
                carryCaster();
            }
            ManaManipulation manipulation = manipulation();
            // Annihilators get no per-tick trail; their look comes from the beam fields instead.
            if (manipulation != null && !this.isAnnihilator()) {
                manipulation.spawnTrail(serverWorld, this.method_19538(), power);
            }
            if (this.isAnnihilator()) {
                // An annihilator starts lingering at its final position on the 120th counted tick,
                // for a lifetime of 120. A normal bolt is discarded on the 121st, because the
                // check uses a strict greater-than.
                if (++ticksAlive >= lifetimeTicks) {
                    this.beginAnnihilatorLinger(this.method_19538());
                }
            } else if (++ticksAlive > lifetimeTicks) {
                this.method_31472();
            }
        }
    }

    private void beginAnnihilatorLinger(class_243 endpoint) {
        // Guarded so the linger starts once: a second call, or a call on a non-annihilator, does
        // nothing.
        if (!this.isAnnihilator() || this.isAnnihilatorSpent()) {
            return;
        }
        class_243 origin = this.annihilatorOrigin == null ? this.method_19538() : this.annihilatorOrigin;
        // The beam runs from the recorded origin to the endpoint, at least 0.25 long. An origin at
        // (0, 64, 0) and an endpoint at (30, 64, 40) give a length of 50. The entity is then moved
        // back to the origin, so the beam is drawn from there along the stored direction.
        float beamLength = (float) Math.max(0.25, origin.method_1022(endpoint));
        this.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
        this.field_6011.method_12778(ANNIHILATOR_BEAM_LENGTH, beamLength);
        this.field_6011.method_12778(ANNIHILATOR_LINGER_START, this.field_6012);
        this.field_6011.method_12778(ANNIHILATOR_SPENT, true);
        this.annihilatorLingerTicks = 0;
    }

    /** Homing: bend the flight toward the nearest living entity within range. */
    private void steerToward(class_3218 serverWorld) {
        // Picks the closest living entity within HOMING_RANGE of the bolt, excluding the owner and
        // anything Summons.isSummonOf reports for the owner's uuid. The search box is the bolt's
        // bounds grown by that same range.
        class_1309 target = serverWorld.method_21726(
                class_1309.class,
                class_4051.method_36626().method_18418(HOMING_RANGE).method_36627()
                        .method_18420(candidate -> candidate != this.method_24921() && !Summons.isSummonOf(candidate, ownerUuidOrNull())),
                null,
                this.method_23317(), this.method_23318(), this.method_23321(),
                this.method_5829().method_1014(HOMING_RANGE)
        );
        // Rechecks the same exclusions plus liveness on the returned entity, and leaves the flight
        // unchanged when there is no valid target.
        if (target == null || target == this.method_24921() || !target.method_5805() || Summons.isSummonOf(target, ownerUuidOrNull())) {
            return;
        }
        class_243 desired = target.method_5829().method_1005().method_1020(this.method_19538()).method_1029();
        class_243 velocity = this.method_18798();
        double speed = velocity.method_1033();
        // Blends the current heading with the direction to the target and restores the old speed.
        // Heading (1, 0, 0) at speed 2 toward a target at (0, 0, 1) gives (0.78, 0, 0.22), which
        // normalizes to about (0.962, 0, 0.271) and becomes (1.925, 0, 0.543).
        class_243 steered = velocity.method_1029().method_1021(1.0 - HOMING_TURN).method_1019(desired.method_1021(HOMING_TURN)).method_1029();
        this.method_18799(steered.method_1021(speed));
    }

    @Nullable
    private UUID ownerUuidOrNull() {
        class_1297 owner = method_24921();
        return owner == null ? null : owner.method_5667();
    }

    @Override
    protected boolean method_26958(class_1297 entity) {
        // A wave never collides, so it passes through everything and relies on sweep instead.
        // Otherwise the base check must pass, and the owner, entities for which method_7325 is
        // true, and anything already pierced are excluded.
        if (isWave()) return false;
        return super.method_26958(entity)
                && !entity.method_7325()
                && entity != this.method_24921()
                && !struck.contains(entity.method_5667());
    }

    /**
     * Where on the mob the bolt hangs, derived from its uuid so it is stable across ticks with
     * no field to persist.
     */
    private class_243 embedOffsetFor(class_1297 host) {
        // Three bytes of the bolt's uuid give the offset. The low byte places it across the host
        // within ±0.275 of its width, the next byte sets a height between 0.35 and 0.70 of the
        // host's height, and the third places it front to back. A low byte of 0xFF, for example,
        // yields +0.275 × width.
        long seed = this.method_5667().getLeastSignificantBits();
        double across = host.method_17681() * 0.55;
        return new class_243(
                ((seed & 0xFFL) / 255.0 - 0.5) * across,
                host.method_17682() * (0.35 + ((seed >> 8) & 0xFFL) / 255.0 * 0.35),
                (((seed >> 16) & 0xFFL) / 255.0 - 0.5) * across
        );
    }

    private void tickEmbedded() {
        class_1297 host = embeddedHost();
        // When the host has died or vanished, the server discards the bolt. The client only
        // returns and waits for the server's removal.
        if (host == null || !host.method_5805()) {
            if (this.method_37908() instanceof class_3218) {
                this.method_31472();
            }
            return;
        }
        // keep latched: hang off the host's side and suppress all free flight
        class_243 hang = embedOffsetFor(host);
        // Runs on both sides every tick, so the bolt tracks the moving host with no velocity of
        // its own.
        this.method_18799(class_243.field_1353);
        this.method_5814(host.method_23317() + hang.field_1352, host.method_23318() + hang.field_1351, host.method_23321() + hang.field_1350);
        if (method_37908() instanceof class_3218 serverWorld) {
            // The countdown is checked before the pulse. With embedTicks 40 and an interval of 10,
            // pulses fire at 30, 20 and 10 remaining, and the bolt is discarded at 0, giving three
            // pulses.
            if (--embedRemaining <= 0) {
                this.method_31472();
                return;
            }
            if (embedRemaining % embedPulseTicks == 0) {
                pulseEmbedded(serverWorld, host);
            }
        }
    }

    private void chainFrom(class_3218 serverWorld, SpellContext context, ManaManipulation manipulation, class_1297 first, class_1657 owner) {
        // Visited starts from the pierced set plus the first target, so no hop returns to an
        // entity this bolt already struck.
        Set<UUID> visited = new HashSet<>(struck);
        visited.add(first.method_5667());
        class_1297 current = first;
        double forceShare = 1.0;
        // Each hop jumps from the last victim to its nearest unvisited neighbour, and the chain
        // stops early when none is in range. The force shrinks by 0.75 per hop, giving 0.75,
        // 0.5625 and then 0.421875 of power. Each hop is applied without distance falloff.
        for (int hop = 0; hop < chainJumps; hop++) {
            class_1297 next = nearestUnvisited(serverWorld, owner, current, visited);
            if (next == null) {
                return;
            }
            ManaArcs.draw(serverWorld, midpoint(current), midpoint(next), 2);
            forceShare *= CHAIN_FALLOFF;
            manipulation.affectEntity(context, next, power * forceShare, 1.0);
            visited.add(next.method_5667());
            current = next;
        }
    }

    @Nullable
    private class_1297 nearestUnvisited(class_3218 serverWorld, class_1657 owner, class_1297 from, Set<UUID> visited) {
        // The box is the source's bounds grown by chainRange, and the owner is passed as the
        // entity to leave out of the search. Only living entities not flagged by method_7325 and
        // not yet visited qualify.
        class_238 box = from.method_5829().method_1014(chainRange);
        class_1297 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (class_1297 candidate : serverWorld.method_8333(owner, box,
                e -> e instanceof class_1309 && e.method_5805() && !e.method_7325() && !visited.contains(e.method_5667()))) {
            double distance = candidate.method_5858(from);
            // The squared-distance test turns the box into a sphere. With range 6 the cutoff is
            // 36, so a candidate at box-corner offset (6, 6, 6), at 108, is rejected.
            if (distance < bestDistance && distance <= chainRange * chainRange) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    private static class_243 midpoint(class_1297 entity) {
        // Arc endpoints sit at 55% of the entity's height above its position, not at its feet.
        return entity.method_19538().method_1031(0.0, entity.method_17682() * 0.55, 0.0);
    }

    /** Pushes the caster along the bolt's flight at a fixed share of its velocity, and clears
     * their fall distance. */
    private static final double CARRY_SPEED_SHARE = 0.92;

    /**
     * Only a living server-player owner not flagged by method_7325 is carried. Their velocity is
     * replaced rather than added to, so a bolt moving at (1.5, 0, 0) sets the caster to (1.38, 0,
     * 0). A near-still bolt leaves the caster alone.
     */
    private void carryCaster() {
        if (!(this.method_24921() instanceof class_3222 player) || !player.method_5805() || player.method_7325()) return;
        class_243 heading = this.method_18798();
        if (heading.method_1027() < 1.0e-6) return;
        player.method_18799(heading.method_1021(CARRY_SPEED_SHARE));
        player.field_6037 = true;
        player.field_6017 = 0.0F;
    }

    /** Wave tuning: forward push and lift given to swept entities, and how often wet ground is laid. */
    private static final double WAVE_CARRY = 0.55;
    private static final double WAVE_LIFT = 0.28;
    private static final double WAVE_HEIGHT = 2.0;
    /**
     * Wet ground is laid on every third sweep tick.
     */
    private static final int WAVE_TRAIL_INTERVAL = 3;

    /** Wave sweep: every living entity in front of the wall is affected once, then lifted and
     * pushed along the wall's heading. Every few ticks the wall leaves wet ground behind it. */
    private void sweep(class_3218 serverWorld) {
        // Without a resolvable manipulation, form or server-player owner, the wave still flies but
        // affects nothing.
        ManaManipulation manipulation = manipulation();
        SpellContext context = contextAt(serverWorld, method_19538(), null);
        if (manipulation == null || context == null) {
            return;
        }
        // The sweep box is centred on the bolt, waveWidth wide on both horizontal axes and 2 tall.
        // A width of 4 gives a box of 4 × 2 × 4.
        double half = waveWidth() * 0.5;
        class_238 front = new class_238(this.method_23317() - half, this.method_23318() - 1.0, this.method_23321() - half,
                this.method_23317() + half, this.method_23318() + 1.0, this.method_23321() + half);
        for (class_1297 entity : serverWorld.method_8333(this.method_24921(), front,
                e -> e instanceof class_1309 && e.method_5805() && !e.method_7325() && !swept.contains(e.method_5667()))) {
            // The uuid is recorded before the effect, so each entity is affected and pushed at
            // most once for the whole flight.
            swept.add(entity.method_5667());
            manipulation.affectEntity(context, entity, power, 1.0);
            // The horizontal push is the unit heading times 0.55, and the lift is a fixed 0.28.
            // Both are added to the entity's existing velocity.
            class_243 push = this.method_18798().method_1029().method_1021(WAVE_CARRY);
            entity.method_5762(push.field_1352, WAVE_LIFT, push.field_1350);
            entity.field_6037 = true;
        }
        // Residual water terrain: wet ground the wall lays as it moves.
        if (++sinceTrail >= WAVE_TRAIL_INTERVAL) {
            sinceTrail = 0;
            GroundEffectSpawner.ground(serverWorld, method_19538(), half,
                    MoManaConfig.get().groundEffects.groundDurationTicks, GroundEffectType.WET);
        }
    }

    /** Called every embed pulse while latched: a fraction of the bolt's energy, applied to the host. */
    private void pulseEmbedded(class_3218 serverWorld, class_1297 host) {
        // The context names the host as direct target. If no context can be built, for example
        // because the owner is no longer a server player, the embed ends at once.
        ManaManipulation manipulation = manipulation();
        SpellContext context = contextAt(serverWorld, method_19538(), host);
        if (manipulation == null || context == null) {
            this.method_31472();
            return;
        }
        class_243 at = method_19538();
        // Each pulse delivers 0.35 of power at full strength, so power 10 gives 3.5 per pulse. The
        // trail is drawn at half the host's height above the bolt with the full power.
        manipulation.affectEntity(context, host, power * EMBED_PULSE_SHARE, 1.0);
        manipulation.spawnTrail(serverWorld, at.method_1031(0.0, host.method_17682() * 0.5, 0.0), power);
    }

    /** Energy fraction re-delivered by each impact-embed pulse. */
    private static final double EMBED_PULSE_SHARE = 0.35;

    /** Falloff multiplier applied per chain jump. */
    private static final double CHAIN_FALLOFF = 0.75;

    @Nullable
    private SpellContext contextAt(class_3218 serverWorld, class_243 at, @Nullable class_1297 directTarget) {
        RuneDefinition definition = rune();
        ManaManipulation manipulation = definition == null ? null : definition.manipulation();
        SpellForm form = SpellFormRegistry.get(formId);
        if (definition == null || manipulation == null || form == null || !(this.method_24921() instanceof class_3222 owner)) {
            return null;
        }
        // The direction is the unit velocity, or straight down when the bolt is nearly still, as
        // it is once embedded. The magnitude comes from SpellMagnitude.fromDamage using power and
        // tier.
        return new SpellContext(serverWorld, owner,
                new SpellComposition(definition, form, committedMana, this.tier()),
                at, this.method_18798().method_1027() < 1.0e-6 ? new class_243(0.0, -1.0, 0.0) : this.method_18798().method_1029(), at, directTarget,
                0.0, 0.0, SpellMagnitude.fromDamage(power, manipulation, this.tier()), serverWorld.method_8510());
    }

    @Override
    protected void method_7488(class_239 hitResult) {
        // On the client only the base handling runs; every spell effect below is server-side.
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            super.method_7488(hitResult);
            return;
        }
        super.method_7488(hitResult);
        RuneDefinition definition = rune();
        ManaManipulation manipulation = definition == null ? null : definition.manipulation();
        SpellForm form = SpellFormRegistry.get(formId);
        // A bolt whose rune, form or server-player owner cannot be resolved is discarded without
        // effect.
        if (definition == null || manipulation == null || form == null
                || !(this.method_24921() instanceof class_3222 owner)) {
            this.method_31472();
            return;
        }

        class_243 at = hitResult.method_17784();
        // Only entity hits have a direct target. A block hit leaves it null, which skips chain,
        // embed and pierce below.
        class_1297 directTarget = hitResult instanceof class_3966 hit ? hit.method_17782() : null;
        SpellContext context = contextAt(serverWorld, at, directTarget);
        if (context == null) {
            this.method_31472();
            return;
        }

        // The direct target takes full strength. Everyone else within impactRadius is scaled by
        // SpellEffects.falloff, and the direct target is skipped so it is not affected twice.
        if (directTarget != null) {
            manipulation.affectEntity(context, directTarget, power, 1.0);
        }
        for (class_1297 entity : SpellEffects.entitiesAround(serverWorld, owner, at, impactRadius)) {
            if (entity == directTarget) continue;
            manipulation.affectEntity(context, entity, power, SpellEffects.falloff(at, entity, impactRadius));
        }
        // After the entity effects, the manipulation gets its projectile-impact hook, impact
        // visuals and sound, at every hit including pierced ones.
        manipulation.affectProjectileImpact(context, this, at, impactRadius, power);
        manipulation.spawnImpact(context, at, impactRadius, power);
        SpellSounds.impact(serverWorld, at, manipulation, this.tier());

        if (explosionPower > 0.0f) {
            // vanilla explosion at the impact point; block damage follows the config
            serverWorld.method_8437(owner, at.field_1352, at.field_1351, at.field_1350, explosionPower,
                    MoManaConfig.get().scaling.spellExplosionsBreakBlocks
                            ? class_1937.class_7867.field_40890 : class_1937.class_7867.field_40888);
        }

        // Chains start only from a direct entity hit, and they run before the embed or pierce
        // decision.
        if (chainJumps > 0 && directTarget != null) {
            chainFrom(serverWorld, context, manipulation, directTarget, owner);
        }

        // Embed is checked before pierce, so an embedding bolt latches onto its first living hit
        // and never flies through.
        if (directTarget != null && embedTicks > 0 && directTarget.method_5805()) {
            // latch first, pierce after: an embedded bolt holds still, it doesn't fly through
            embedRemaining = embedTicks;
            // The heading is stored before the velocity is zeroed, so the facing survives the
            // latch.
            this.setFacing(this.method_18798());
            this.method_18799(class_243.field_1353);
            field_6011.method_12778(EMBEDDED_TARGET, directTarget.method_5628());
            return;
        }

        // Pierce 2, for example, lets the first two entity hits pass (the count goes 1, then 0)
        // while the third ends the bolt. Each passed entity joins struck and is filtered out of
        // later collisions.
        if (directTarget != null && pierceRemaining > 0) {
            // punch through: this one is struck, the bolt keeps its velocity
            struck.add(directTarget.method_5667());
            pierceRemaining--;
            return;
        }

        // Anything left either ends its flight or, as an annihilator, starts the beam linger at
        // the hit point.
        if (isAnnihilator()) {
            beginAnnihilatorLinger(at);
        } else {
            this.method_31472();
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Writes both the server fields and the tracked annihilator values. The origin is written
        // only when one was recorded.
        super.method_5652(nbt);
        nbt.method_10582("Rune", runeId.toString());
        nbt.method_10582("Form", formId.toString());
        nbt.method_10549("CommittedMana", committedMana);
        nbt.method_10569("Tier", tier.ordinal());
        nbt.method_10556("CarriesCaster", carriesCaster);
        nbt.method_10548("WaveWidth", waveWidth());
        nbt.method_10569("ChainJumps", chainJumps);
        nbt.method_10549("ChainRange", chainRange);
        nbt.method_10569("EmbedTicks", embedTicks);
        nbt.method_10569("EmbedPulse", embedPulseTicks);
        nbt.method_10569("EmbedRemaining", embedRemaining);
        nbt.method_10549("Power", power);
        nbt.method_10549("ImpactRadius", impactRadius);
        nbt.method_10549("Gravity", gravity);
        nbt.method_10569("Lifetime", lifetimeTicks);
        nbt.method_10569("TicksAlive", ticksAlive);
        nbt.method_10569("Pierce", pierceRemaining);
        nbt.method_10556("Homing", homing);
        nbt.method_10548("ExplosionPower", explosionPower);
        nbt.method_10556("Annihilator", this.isAnnihilator());
        nbt.method_10556("AnnihilatorSpent", this.isAnnihilatorSpent());
        nbt.method_10548("AnnihilatorBeamLength", this.annihilatorBeamLength());
        nbt.method_10569("AnnihilatorLingerStart", this.field_6011.method_12789(ANNIHILATOR_LINGER_START));
        nbt.method_10569("AnnihilatorLingerTicks", this.annihilatorLingerTicks);
        class_243 annihilatorDirection = this.annihilatorDirection();
        nbt.method_10549("AnnihilatorDirectionX", annihilatorDirection.field_1352);
        nbt.method_10549("AnnihilatorDirectionY", annihilatorDirection.field_1351);
        nbt.method_10549("AnnihilatorDirectionZ", annihilatorDirection.field_1350);
        if (annihilatorOrigin != null) {
            nbt.method_10549("AnnihilatorOriginX", annihilatorOrigin.field_1352);
            nbt.method_10549("AnnihilatorOriginY", annihilatorOrigin.field_1351);
            nbt.method_10549("AnnihilatorOriginZ", annihilatorOrigin.field_1350);
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // An unparseable or unmigratable rune keeps the current runeId. The form id is taken as
        // stored, with no registry check.
        class_2960 rune = class_2960.method_12829(nbt.method_10558("Rune"));
        if (rune != null) {
            RuneDefinition definition = RuneDefinitions.migrateLegacy(rune);
            if (definition != null) runeId = definition.id();
        }
        class_2960 form = class_2960.method_12829(nbt.method_10558("Form"));
        if (form != null) formId = form;
        committedMana = nbt.method_10574("CommittedMana");
        ManipulationTier[] tiers = ManipulationTier.values();
        tier = tiers[Math.max(0, Math.min(tiers.length - 1, nbt.method_10550("Tier")))];
        carriesCaster = nbt.method_10577("CarriesCaster");
        field_6011.method_12778(WAVE_WIDTH, nbt.method_10583("WaveWidth"));
        chainJumps = nbt.method_10550("ChainJumps");
        // Older saves without ChainRange fall back to the field's default of 6 rather than 0.
        chainRange = nbt.method_10545("ChainRange") ? nbt.method_10574("ChainRange") : 6.0;
        embedTicks = nbt.method_10550("EmbedTicks");
        // Clamped to at least 1, as in setEmbed, so the pulse modulo never divides by zero.
        embedPulseTicks = Math.max(1, nbt.method_10550("EmbedPulse"));
        embedRemaining = nbt.method_10550("EmbedRemaining");
        power = nbt.method_10574("Power");
        impactRadius = nbt.method_10574("ImpactRadius");
        gravity = nbt.method_10574("Gravity");
        lifetimeTicks = nbt.method_10550("Lifetime");
        ticksAlive = nbt.method_10550("TicksAlive");
        pierceRemaining = nbt.method_10550("Pierce");
        homing = nbt.method_10577("Homing");
        explosionPower = nbt.method_10583("ExplosionPower");
        field_6011.method_12778(ANNIHILATOR, nbt.method_10577("Annihilator"));
        field_6011.method_12778(ANNIHILATOR_SPENT, nbt.method_10577("AnnihilatorSpent"));
        field_6011.method_12778(ANNIHILATOR_BEAM_LENGTH, nbt.method_10583("AnnihilatorBeamLength"));
        field_6011.method_12778(ANNIHILATOR_LINGER_START, nbt.method_10550("AnnihilatorLingerStart"));
        this.annihilatorLingerTicks = nbt.method_10550("AnnihilatorLingerTicks");
        // The direction is restored only when saved; otherwise the tracked +Z default stays.
        if (nbt.method_10545("AnnihilatorDirectionX")) {
            this.setAnnihilatorDirection(new class_243(
                    nbt.method_10574("AnnihilatorDirectionX"),
                    nbt.method_10574("AnnihilatorDirectionY"),
                    nbt.method_10574("AnnihilatorDirectionZ")
            ));
        }
        if (nbt.method_10545("AnnihilatorOriginX")) {
            this.annihilatorOrigin = new class_243(
                    nbt.method_10574("AnnihilatorOriginX"),
                    nbt.method_10574("AnnihilatorOriginY"),
                    nbt.method_10574("AnnihilatorOriginZ")
            );
        }
        // A lifetime of 0 or less would end a bolt on its first tick, so it is reset to 120.
        if (lifetimeTicks <= 0) {
            lifetimeTicks = 120;
            MoMana.LOGGER.debug("Loaded spell projectile with no lifetime; defaulting.");
        }
        // Re-syncs last, after every field is loaded, so the tracked identity matches the loaded
        // values.
        syncTrackedIdentity();
    }
}
