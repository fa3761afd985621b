/*
 * Exercises the mana bolt by spawning it into a TestHost world, ticking the server, and asserting
 * on its position and velocity, the mobs' method_6032 readings, and the particles, sounds and
 * explosions the world records, plus an NBT save-and-load round trip. Each test builds its own
 * TestHost, so entities never carry over between tests. MoManaConfig is one shared instance,
 * though, so any flag a test flips is put back in a finally block. The bolt helper fixes a known
 * start, so the ticks needed to reach mobs placed along Z can be worked out directly.
 */
package dev.solbevan.mo_mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solbevan.mo_mana.casting.SpellComposition;
import dev.solbevan.mo_mana.config.MoManaConfig;
import dev.solbevan.mo_mana.entity.ModEntities;
import dev.solbevan.mo_mana.entity.SpellProjectileEntity;
import dev.solbevan.mo_mana.form.SpellForms;
import dev.solbevan.mo_mana.ground.GroundEffectSpawner;
import dev.solbevan.mo_mana.ground.GroundEffectType;
import dev.solbevan.mo_mana.manipulation.ManipulationTier;
import dev.solbevan.mo_mana.rune.RuneDefinitions;
import dev.solbevan.mo_mana.sound.ModSounds;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

import standin.Mob;

/** The mana bolt: flight, impact, its modifiers, saving, and the wet ground it lays. */
class BoltTest {

    /** A power-4 bolt one block above the caster's feet, flying along +Z at one block per tick. */
    private static SpellProjectileEntity bolt(TestHost host) {
        // The 4.0 is the power that hits are measured against (a struck mob reads 16 where an
        // untouched one stays below 20), and the load test expects it back after NBT.
        SpellProjectileEntity bolt = SpellProjectileEntity.create(host.world, host.player, RuneDefinitions.PROJECT, 4.0D, 1.5D);
        bolt.method_5814(0.0D, 1.0D, 0.0D);
        bolt.method_18799(new class_243(0.0D, 0.0D, 1.0D));
        // Only a spawned bolt is advanced by host.tick; without this call nothing in these tests
        // would move.
        host.world.method_8649(bolt);
        return bolt;
    }

    /**
     * The 0.0 here removes the -0.03 vertical change per tick seen in the flight test, so in the
     * homing test the velocity's length is exactly the drag-reduced 0.99. The 120 matches the
     * lifetime checked elsewhere.
     */
    private static void weightless(SpellProjectileEntity bolt) {
        bolt.configure(new SpellComposition(RuneDefinitions.PROJECT, SpellForms.PROJECTILE, 10.0D, ManipulationTier.I),
                4.0D, 1.5D, 0.0D, 120);
    }

    @Test
    void boltFliesWithDragAndGravityAndEndsAfterItsLifetime() {
        TestHost host = new TestHost();
        SpellProjectileEntity bolt = bolt(host);
        host.tick(1);
        // After one tick z is 1.0, the full undragged step. Drag and gravity therefore apply after
        // the move, leaving the next velocity at 0.99 along Z and -0.03 vertically.
        assertEquals(1.0D, bolt.method_19538().field_1350);
        assertEquals(0.99D, bolt.method_18798().field_1350);
        assertEquals(-0.03D, bolt.method_18798().field_1351);
        // After 1 + 119 = 120 of its own ticks the bolt is still alive, and it is gone on the
        // 121st. A change to the lifetime comparison shifts this boundary by one.
        host.tick(119);
        assertFalse(bolt.method_31481());
        host.tick(1);
        assertTrue(bolt.method_31481());
    }

    @Test
    void impactHitsTheTargetFullyTheAreaWithFalloffAndExplodesAsConfigured() {
        TestHost host = new TestHost();
        Mob target = host.mob(0.0D, 5.0D);
        // This mob sits off the bolt's line (x = 1, z = 5.3), so it can only be reached by the
        // impact area, not by the direct hit.
        Mob beside = host.mob(1.0D, 5.3D);
        SpellProjectileEntity bolt = bolt(host);
        bolt.setExplosionPower(2.0F);
        // The flag is global config, so it is reset in finally even when ticking throws. Otherwise
        // it would leak into later tests.
        MoManaConfig.get().scaling.spellExplosionsBreakBlocks = true;
        try {
            // Five ticks carry the bolt about 1 + 0.99 + 0.9801 + 0.9703 + 0.9606 ≈ 4.9 blocks,
            // far enough to reach the mob at z = 5.
            host.tick(5);
        } finally {
            MoManaConfig.get().scaling.spellExplosionsBreakBlocks = false;
        }
        assertEquals(16.0F, target.method_6032());
        // Strictly between 16 and 20: the side mob took some damage, but less than the full 4,
        // because of the falloff.
        assertTrue(beside.method_6032() > 16.0F && beside.method_6032() < 20.0F);
        assertTrue(bolt.method_31481());
        assertFalse(host.world.particles.isEmpty());
        assertTrue(host.world.sounds.contains(ModSounds.SPELL_IMPACT));
        assertSame(class_1937.class_7867.field_40890, host.world.explosions.get(0).sourceType());
        // A second bolt fired with the flag back at its default must record a different explosion
        // source type than the first.
        bolt(host).setExplosionPower(2.0F);
        host.tick(5);
        assertSame(class_1937.class_7867.field_40888, host.world.explosions.get(1).sourceType());
    }

    @Test
    void pierceHitsEachEntityInLineOnce() {
        TestHost host = new TestHost();
        Mob first = host.mob(0.0D, 5.0D);
        Mob second = host.mob(0.0D, 8.0D);
        SpellProjectileEntity bolt = bolt(host);
        // One pierce lets the bolt pass through the first mob and strike the second. Each dropping
        // by exactly 4 shows that a mob is struck once, even while the bolt overlaps it for more
        // than one tick.
        bolt.setPierce(1);
        host.tick(12);
        assertEquals(16.0F, first.method_6032());
        assertEquals(16.0F, second.method_6032());
        assertTrue(bolt.method_31481());
    }

    @Test
    void chainArcsToTheNearestOthersWithFalloff() {
        TestHost host = new TestHost();
        Mob hit = host.mob(0.0D, 5.0D);
        Mob next = host.mob(3.0D, 5.0D);
        Mob last = host.mob(6.0D, 5.0D);
        SpellProjectileEntity bolt = bolt(host);
        // Zero radius keeps the impact area from reaching the mob 3 blocks away, so any damage
        // there comes only from the chain.
        bolt.setImpactRadius(0.0D);
        bolt.setChain(2, 6.0D);
        host.tick(5);
        assertEquals(16.0F, hit.method_6032());
        assertEquals(17.0F, next.method_6032());
        // Each jump deals 0.75 of the previous one: 4 to the struck mob, 4 × 0.75 = 3 to the next,
        // and 3 × 0.75 = 2.25 to the last, giving 16, 17 and 17.75.
        assertEquals(17.75F, last.method_6032());
    }

    @Test
    void homingTurnsTowardsAMobKeepingItsSpeedButNeverTowardsASummon() {
        TestHost host = new TestHost();
        Mob mob = host.mob(3.0D, 26.0D);
        SpellProjectileEntity bolt = bolt(host);
        // The bolt now starts 6 blocks short of the mob along Z and 3 to the side, so turning
        // shows up as positive X velocity.
        bolt.method_5814(0.0D, 1.0D, 20.0D);
        weightless(bolt);
        bolt.setHoming(true);
        host.tick(1);
        assertTrue(bolt.method_18798().field_1352 > 0.0D);
        // Turning only redirects the velocity; its length is still just the 1.0 × 0.99 drag.
        assertEquals(0.99D, bolt.method_18798().method_1033(), 1.0E-9D);
        // Owned by the caster, the mob no longer attracts the bolt, so X stays exactly 0.
        mob.ownerUuid = host.player.method_5667();
        bolt.method_18799(new class_243(0.0D, 0.0D, 1.0D));
        host.tick(1);
        assertEquals(0.0D, bolt.method_18798().field_1352);
        mob.ownerUuid = null;
        host.player.method_5814(0.0D, 1.0D, 14.0D);
        bolt.method_5814(0.0D, 1.0D, 15.0D);
        bolt.method_18799(new class_243(0.0D, 0.0D, 1.0D));
        host.tick(1);
        assertTrue(bolt.method_18798().field_1352 > 0.0D);
    }

    @Test
    void embeddedBoltPulsesItsHostEveryIntervalThenEnds() {
        TestHost host = new TestHost();
        Mob mob = host.mob(0.0D, 5.0D);
        SpellProjectileEntity bolt = bolt(host);
        // Embedded for 40 ticks with a pulse every 10.
        bolt.setEmbed(40, 10);
        host.tick(5);
        assertTrue(bolt.isEmbedded());
        host.tick(9);
        assertEquals(16.0F, mob.method_6032());
        host.tick(1);
        // The first pulse lands 10 ticks after the impact at tick 5, and it takes 1.4 (35% of
        // power 4): 16 - 1.4 = 14.6.
        assertEquals(14.6F, mob.method_6032(), 1.0E-4F);
        host.tick(29);
        assertFalse(bolt.method_31481());
        host.tick(1);
        assertTrue(bolt.method_31481());
        // Three pulses in all before removal at tick 45: 16 - 3 × 1.4 = 11.8. No pulse fires on
        // the tick the bolt ends.
        assertEquals(11.8F, mob.method_6032(), 1.0E-4F);
    }

    @Test
    void waveSweepsEachEntityOnceAndLaysWetGroundThatPutsOutFire() {
        TestHost host = new TestHost();
        Mob mob = host.mob(0.0D, 5.0D);
        bolt(host).setWave(4.0D);
        host.tick(6);
        // The wave passes over the mob across several ticks but damages it only once.
        assertEquals(16.0F, mob.method_6032());
        assertTrue(mob.method_18798().field_1351 > 0.0D);
        // This value is cleared within three ticks by the wet ground the wave left, while the
        // mob's reading stays at 16.
        mob.method_20803(100);
        host.tick(3);
        assertFalse(mob.method_5809());
        assertEquals(16.0F, mob.method_6032());
    }

    @Test
    void wetGroundLastsItsDuration() {
        TestHost host = new TestHost();
        Mob mob = host.mob(0.0D, 5.0D);
        // Wet ground of radius 1.5 around the mob, lasting 5 ticks.
        GroundEffectSpawner.ground(host.world, mob.method_19538(), 1.5D, 5, GroundEffectType.WET);
        mob.method_20803(100);
        host.tick(1);
        assertFalse(mob.method_5809());
        host.tick(4);
        // After 1 + 4 = 5 ticks the ground has expired, so this second setting is no longer
        // cleared.
        mob.method_20803(100);
        host.tick(1);
        assertTrue(mob.method_5809());
    }

    @Test
    void carriedCasterFollowsTheBolt() {
        TestHost host = new TestHost();
        host.player.field_6017 = 5.0F;
        bolt(host).setCarriesCaster(true);
        host.tick(1);
        // The caster takes the bolt's dragged velocity of 0.99 scaled by 0.92, and field_6017 goes
        // from 5 to 0.
        assertEquals(0.99D * 0.92D, host.player.method_18798().field_1350, 1.0E-9D);
        assertEquals(0.0F, host.player.field_6017);
    }

    @Test
    void annihilatorLeavesABeamThatFadesThenEnds() {
        TestHost host = new TestHost();
        host.mob(0.0D, 5.0D);
        SpellProjectileEntity bolt = bolt(host);
        bolt.setAnnihilator(true);
        host.tick(5);
        assertTrue(bolt.isAnnihilatorSpent());
        // Once spent, the bolt's asserted z is back at 0.0, the launch point, and the beam it
        // reports runs more than 4 blocks out to the mob.
        assertEquals(0.0D, bolt.method_19538().field_1350);
        assertTrue(bolt.annihilatorBeamLength() > 4.0F);
        host.tick(9);
        // Nine ticks after the beam forms (14 in all), the alpha reads 0.5. The bolt is removed at
        // tick 23.
        assertEquals(0.5F, bolt.annihilatorBeamAlpha(0.0F));
        host.tick(8);
        assertFalse(bolt.method_31481());
        host.tick(1);
        assertTrue(bolt.method_31481());
    }

    @Test
    void loadMigratesLegacyRuneClampsTierAndDefaultsAZeroLifetime() {
        TestHost host = new TestHost();
        class_2487 nbt = bolt(host).method_5647(new class_2487());
        // A rune id in another namespace, a tier far past the last one, and a zero lifetime are
        // all written into the saved data to test how loading handles them.
        nbt.method_10582("Rune", "oldmod:project");
        nbt.method_10569("Tier", 99);
        nbt.method_10569("Lifetime", 0);
        SpellProjectileEntity loaded = ModEntities.SPELL_PROJECTILE.get().method_5883(host.world);
        loaded.method_5651(nbt);
        assertSame(RuneDefinitions.PROJECT, loaded.rune());
        // Tier 99 is clamped to the highest tier, V, and the rune resolves to PROJECT.
        assertEquals(ManipulationTier.V, loaded.tier());
        assertEquals(4.0D, loaded.power());
        // Placed far from the mob-free origin line so that nothing ends its flight early; only the
        // lifetime can remove it.
        loaded.method_5814(100.0D, 1.0D, 0.0D);
        host.world.method_8649(loaded);
        // A zero lifetime was replaced with the default 120: the bolt survives 120 ticks and ends
        // on the 121st.
        host.tick(120);
        assertFalse(loaded.method_31481());
        host.tick(1);
        assertTrue(loaded.method_31481());
    }
}
