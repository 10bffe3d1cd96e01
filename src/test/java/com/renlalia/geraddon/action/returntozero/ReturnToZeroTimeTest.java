/*
 * Tests the time-based GER Return to Zero. Starting a time stop opens a rewind session and marks
 * GER users within eight chunks that had no mark; using the action rewinds to the session's oldest
 * tick, resumes the running time stops and is refused again until a new session starts. Players
 * and mobs are made with host commands, 'as N' runs a command as entity N, and marks are read per
 * entity id through RtzRewindManager.
 */
package com.renlalia.geraddon.action.returntozero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.capability.world.WorldUtilCapProvider;
import com.renlalia.geraddon.client.RtzMarkClientState;
import com.renlalia.geraddon.init.InitStands;
import com.renlalia.geraddon.timerecoder.RtzRewindManager;

import java.io.File;
import java.util.Optional;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class ReturnToZeroTimeTest {
    private static final String USE = "use geraddon:ger_return_to_zero_time";
    private static final String REFUSED = "refused geraddon:ger_return_to_zero_time";

    @TempDir
    File gameDir;
    Host host;
    ServerWorld world;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        world = host.world();
        Log.clear();
        host.run("stand geraddon:ger_stand");
    }

    private void lines(String... lines) {
        for (String line : lines) {
            host.run(line);
        }
    }

    /**
     * Mark of the entity with this host id, or empty when it has none.
     */
    private Optional<RtzRewindManager.Mark> mark(int id) {
        return RtzRewindManager.getReturnToZeroMark(world, host.entity(id).getUUID());
    }

    @Test
    void timeStopStartsASessionAndMarksUnmarkedGerPlayersWithinEightChunks() {
        // Entities 2 to 6 are GER players at x 143, 144, -129 and 20 and a Gold Experience player
        // at 5. Player 5 marks itself at x 20, moves to 30 three ticks later, and then a time stop
        // for entity 6 begins.
        lines("spawn minecraft:player 143 64 0", "as 2 stand geraddon:ger_stand",
                "spawn minecraft:player 144 64 0", "as 3 stand geraddon:ger_stand",
                "spawn minecraft:player -129 64 0", "as 4 stand geraddon:ger_stand",
                "spawn minecraft:player 20 64 0", "as 5 stand geraddon:ger_stand",
                "spawn minecraft:player 5 64 0", "as 6 stand jojo:gold_experience",
                "as 5 use geraddon:ger_return_to_zero shift", "tick 3", "tp 5 30 64 0", "timestop 6");
        long now = world.getGameTime();

        // The session's oldest tick is now, and the host player, who had no mark, is marked at 0
        // 64 0 with radius 8 at the current tick; player 2 at x 143 is marked too.
        assertTrue(RtzRewindManager.hasAvailableMark(world));
        assertEquals(now, RtzRewindManager.getActiveSessionOldestTick(world));
        RtzRewindManager.Mark own = mark(1).get();
        assertEquals(new BlockPos(0, 64, 0), own.pos);
        assertEquals(8, own.chunkRadius);
        assertEquals(now, own.tick);
        assertEquals(new BlockPos(143, 64, 0), mark(2).get().pos);
        // chunk 9 east, and chunk -9 west (block -129 floors to chunk -9)
        assertFalse(mark(3).isPresent());
        assertFalse(mark(4).isPresent());
        // Player 5 keeps its own earlier mark, x 20 and three ticks old, instead of getting a new
        // one; the Gold Experience user gets none.
        assertEquals(new BlockPos(20, 64, 0), mark(5).get().pos);
        assertEquals(now - 3, mark(5).get().tick);
        assertFalse(mark(6).isPresent());
        host.tick(1);
        assertTrue(RtzMarkClientState.hasMark(host.player().getUUID()));
    }

    @Test
    void returnToZeroTimeRewindsTheSessionToItsOldestTickAndResumesEveryTimeStop() {
        StandAction[] abilities = InitStands.STAND_GER_STAND.getStandType().getAbilities();
        // The time action must be the GER stand's last ability.
        assertSame(InitStands.GER_RETURN_TO_ZERO_TIME.get(), abilities[abilities.length - 1]);
        // Zombie 2 at x 3, zombie 3 at x 150 outside the eight-chunk area, and two Gold Experience
        // players who each start a time stop; the oldest tick is read right after.
        lines("spawn minecraft:zombie 3 64 0", "spawn minecraft:zombie 150 64 0",
                "spawn minecraft:player 5 64 0", "as 4 stand jojo:gold_experience",
                "spawn minecraft:player -5 64 0", "as 5 stand jojo:gold_experience",
                "timestop 4", "timestop 5");
        long oldest = world.getGameTime();
        // Ten ticks in, zombie 2 moves to x 10 and is hurt, zombie 3 moves to 160 and the host
        // player moves and turns, then ten more ticks pass.
        lines("tick 10", "tp 2 10 64 0", "hurt 2 5", "tp 3 160 64 0", "tp me 4 64 2 90 0", "tick 10");
        Log.clear();

        host.run(USE);
        assertTrue(Log.lines().contains("time resumes 4"));
        assertTrue(Log.lines().contains("time resumes 5"));
        assertEquals(0, WorldUtilCapProvider.getWorldCap(world).getTimeStopHandler().getAllTimeStopInstances().count());
        // The oldest tick is also kept in the static ReturnToZeroTime.oldestTimeStoptick.
        assertEquals(oldest, ReturnToZeroTime.oldestTimeStoptick);
        // 20 ticks were recorded since the oldest tick, so the rewind is still running after 19
        // and over after 20.
        host.tick(19);
        assertTrue(RtzRewindManager.isRewinding(world));
        host.tick(1);
        assertFalse(RtzRewindManager.isRewinding(world));

        LivingEntity zombie = (LivingEntity) host.entity(2);
        // Zombie 2 is back at x 3 with full health, zombie 3 outside the area stays at 160, and
        // the host player is back at x 0. The session is spent, but the player's own mark remains.
        assertEquals(3.0, zombie.getX());
        assertEquals(20.0F, zombie.getHealth());
        Entity outside = host.entity(3);
        assertEquals(160.0, outside.getX());
        assertEquals(0.0, host.player().getX());
        assertEquals(0.0F, host.player().field_70177_z);
        assertFalse(RtzRewindManager.hasAvailableMark(world));
        assertTrue(RtzRewindManager.hasReturnToZeroMark(world, host.player().getUUID()));
        Log.clear();
        host.run(USE);
        assertTrue(Log.lines().contains(REFUSED));
    }

    @Test
    void withoutASessionItIsRefusedWithNoMessage() {
        host.run(USE);
        // With no time stop there is no session, so only the bare refusal line is logged, nothing
        // is spawned and no rewind starts.
        assertTrue(Log.lines().contains(REFUSED));
        assertFalse(Log.lines().stream().anyMatch(l -> l.startsWith("spawn ")));
        assertFalse(RtzRewindManager.isRewinding(world));
    }
}
