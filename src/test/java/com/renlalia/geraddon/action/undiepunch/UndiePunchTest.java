/*
 * Tests that the undie punch marks its target, and that a marked entity is pulled while dead and
 * then revived. It also covers how a marked entity's soul gives resolve. Each test starts a Host
 * on a fresh game dir, gives the host player the ger_stand, and clears the Log so only its own
 * lines count. It then drives the game through command lines and checks Log lines, entity fields,
 * persistent NBT and UndieClientState. tickUntilAlive is the shared wait: it steps one tick at a
 * time until the entity is alive again, and fails if that takes 20 ticks or field_70725_aQ reaches
 * 20.
 */
package com.renlalia.geraddon.action.undiepunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.client.UndieClientState;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.DeathScreen;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class UndiePunchTest {
    /**
     * JUnit injects a new empty directory for each test method, so no settings or world data pass
     * between tests.
     */
    @TempDir
    File gameDir;
    Host host;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        host.run("stand geraddon:ger_stand");
        Log.clear();
    }

    private void lines(String... lines) {
        for (String line : lines) {
            host.run(line);
        }
    }

    private LivingEntity living(int id) {
        return (LivingEntity) host.entity(id);
    }

    private int resolve(int id) {
        // orElse(null) means an entity without a stand power makes this throw instead of giving 0,
        // so the ids passed here must be stand users.
        return IStandPower.getStandPowerOptional(living(id)).orElse(null).getResolveLevel();
    }

    /** Ticks until the entity lives again, within the 20 ticks before the host removes the dead. */
    private void tickUntilAlive(LivingEntity entity) {
        for (int i = 0; !entity.func_70089_S(); i++) {
            // Both bounds must hold on every pass: a revival on the 20th tick, or after the
            // counter reaches 20, fails with the message below.
            assertTrue(i < 20 && entity.field_70725_aQ < 20, "not revived before removal");
            host.tick(1);
        }
    }

    @Test
    void undiePunchMarksItsTargetWhichComesBackAliveSomewhereNearAfterDying() {
        // The zombie spawns as id 2; the 20 ticks let the punch land before anything is read.
        lines("spawn minecraft:zombie 0 64 2", "use geraddon:ger_undie_punch 2", "tick 20");
        LivingEntity zombie = living(2);
        // This is the same heavy-punch sound position and hurt line that GerStandTest expects, so
        // the undie punch hits like a heavy punch.
        assertTrue(Log.lines().contains("sound geraddon:ger_heavy_punch at 0.75 64.2 -0.75"));
        assertTrue(Log.lines().contains("hurt 2 15.0 -> 5.0"));
        CompoundNBT data = zombie.getPersistentData();
        // The mark is held in the target's persistent data: a restrict flag plus the caster's
        // UUID, here the host player's.
        assertTrue(data.func_74767_n("undieRestrictSoulResolve"));
        assertEquals(host.player().getUUID(), data.func_186857_a("undieCasterUuid"));

        Log.clear();
        // A 100-point hurt kills it; one tick is enough for the pull packet to be sent and the
        // client to show the pull.
        lines("hurt 2 100", "tick 1");
        assertTrue(Log.lines().contains("packet SyncUndiePullStateS2CPacket"));
        assertTrue(UndieClientState.isPulling(2));
        tickUntilAlive(zombie);
        // assertSame proves the revived zombie is the original object still registered under id 2,
        // not a new spawn.
        assertSame(zombie, host.entity(2));
        assertEquals(20.0F, zombie.getHealth());
        assertEquals(0, zombie.field_70725_aQ);
        assertFalse(UndieClientState.isPulling(2));
        assertTrue(Log.lines().contains("packet UndieReviveS2CPacket"));
        assertTrue(Log.lines().stream().anyMatch(l -> l.startsWith("move 2 to ")));
        // The move that comes with the revival keeps it within 16 blocks of its spawn point at 0
        // 64 2.
        assertTrue(zombie.position().func_72438_d(new Vector3d(0, 64, 2)) <= 16.0);
        // The flag survives the revival, which is why the second death below is revived too.
        assertTrue(data.func_74767_n("undieRestrictSoulResolve"));

        // the dead flag was cleared, so it dies and comes back again
        Log.clear();
        lines("hurt 2 100", "tick 1");
        assertTrue(Log.lines().contains("death 2"));
        tickUntilAlive(zombie);
    }

    @Test
    void aKillingPunchPullsAtOnceAndTheRevivalEndsThePullBeforeRemoval() {
        // The earlier 10 damage leaves the zombie weak enough for the punch itself to kill it.
        lines("spawn minecraft:zombie 0 64 2", "hurt 2 10", "use geraddon:ger_undie_punch 2");
        LivingEntity zombie = living(2);
        for (int i = 0; zombie.func_70089_S(); i++) {
            assertTrue(i < 20);
            host.tick(1);
        }
        // Client pull state must hold on every dead tick, not just at the end.
        for (int i = 0; !zombie.func_70089_S(); i++) {
            assertTrue(UndieClientState.isPulling(2));
            assertTrue(i < 20 && zombie.field_70725_aQ < 20, "not revived before removal");
            host.tick(1);
        }
        assertFalse(UndieClientState.isPulling(2));
        assertSame(zombie, host.entity(2));
        // No removal line, so the dead entity was revived before the host removed it.
        assertFalse(Log.lines().contains("removed 2"));
    }

    @Test
    void aRevivedLocalPlayersDeathScreenClosesAndAnothersRevivalLeavesItOpen() {
        lines("spawn minecraft:player 0 64 2");
        LivingEntity other = living(2);
        // mark(target, caster): each player marks the other, so both deaths are revivable.
        UndiePunchHandler.mark(other, host.player());
        UndiePunchHandler.mark(host.player(), other);
        lines("hurt 2 100", "tick 1", "hurt 1 100", "tick 1");
        Minecraft mc = Minecraft.getInstance();
        assertTrue(mc.field_71462_r instanceof DeathScreen);
        tickUntilAlive(other);
        // Reviving the other player leaves the local player dead and the DeathScreen open, as the
        // next assert checks.
        assertFalse(host.player().func_70089_S());
        assertTrue(mc.field_71462_r instanceof DeathScreen);
        tickUntilAlive(host.player());
        // The screen closes only once the local player itself is revived.
        assertNull(mc.field_71462_r);
        assertEquals(20.0F, mc.player.getHealth());
        // the server twin's dead flag was cleared too, so the player dies and comes back again
        Log.clear();
        lines("hurt 1 100", "tick 1");
        assertTrue(Log.lines().contains("death 1"));
        tickUntilAlive(host.player());
    }

    @Test
    void theSoulOfAMarkedEntityGivesResolveToItsCasterAndAnUnmarkedOneIsLeftToTheStandMod() {
        // Ids: 2 and 3 are zombies, 4 is a player with a stand; only zombie 2 is undie-punched
        // before dying.
        lines("spawn minecraft:zombie 0 64 2", "spawn minecraft:zombie 0 64 3", "spawn minecraft:player 0 64 4",
                "as 4 stand geraddon:ger_stand", "use geraddon:ger_undie_punch 2", "tick 20", "hurt 2 100", "tick 2");
        // the stand mod gives nothing for a zombie's soul
        assertEquals(1, resolve(1));
        // The punch comes before the kill so the death can be credited to the host player; the
        // unmarked zombie's soul leaves resolve unchanged.
        lines("use geraddon:ger_stand_punch 3", "tick 10", "hurt 3 100", "tick 2");
        assertEquals(1, resolve(1));
        // Killing stand user 4 raises the host player's level from 1 to 2.
        lines("use geraddon:ger_stand_punch 4", "tick 10", "hurt 4 100", "tick 2");
        assertEquals(2, resolve(1));
        tickUntilAlive(living(2));
    }

    @Test
    void aMarkedSoulRefusesAStrangerACasterAtMaxResolveAndAnyoneWithoutAStoredCaster() {
        lines("spawn minecraft:player 0 64 2", "as 2 stand geraddon:ger_stand", "spawn minecraft:player 0 64 3",
                "as 3 stand geraddon:ger_stand", "spawn minecraft:player 0 64 4", "as 4 stand geraddon:ger_stand",
                "spawn minecraft:zombie 0 64 5", "resolve 4");
        // 3 and 4 are stand users, whose souls the stand mod gives to any killer; 2 is the stranger
        UndiePunchHandler.mark(living(3), host.player());
        // Only the flag is set here, with no caster UUID, which covers the case of a marked soul
        // with no stored caster.
        living(4).getPersistentData().putBoolean("undieRestrictSoulResolve", true);
        UndiePunchHandler.mark(living(5), host.player());
        // Stranger 2 kills zombie 3's caster-marked player 3 and gains nothing.
        lines("as 2 use geraddon:ger_stand_punch 3", "tick 10", "hurt 3 100", "tick 2");
        assertEquals(0, resolve(2));
        lines("as 2 use geraddon:ger_stand_punch 4", "tick 10", "hurt 4 100", "tick 2");
        assertEquals(0, resolve(2));
        Log.clear();
        // After the resolve 4 command, the caster's own kill of marked zombie 5 still dies
        // normally but logs no resolve line.
        lines("use geraddon:ger_stand_punch 5", "tick 10", "hurt 5 100", "tick 2");
        assertTrue(Log.lines().contains("death 5"));
        assertFalse(Log.lines().stream().anyMatch(l -> l.startsWith("resolve ")));
        tickUntilAlive(living(5));
    }
}
