/*
 * Checks, against a stubbed host that starts a fresh game in a temporary directory for each case,
 * that a player with the geraddon GER stand gets field_75101_c only while jojo:resolve is active.
 * It also checks that this flag and field_75100_b are cleared when either the effect or the stand
 * is gone, and that a creative player is left alone. Assertions read the flags directly and the
 * logged lines that begin with 'abilities 1 '.
 */
package com.renlalia.geraddon.action.fly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import java.io.File;
import java.util.stream.Collectors;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.GameType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class FlyTest {
    @TempDir
    File gameDir;
    private Host host;
    private ServerPlayerEntity player;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        player = host.player();
    }

    /**
     * Joins every matching log line with '; ', so a test compares the whole ordered sequence of
     * ability updates as one string; with no matches it returns an empty string.
     */
    private String told() {
        return Log.lines().stream().filter(l -> l.startsWith("abilities 1 ")).collect(Collectors.joining("; "));
    }

    @Test
    void gerUserInResolveMayFlyUntilEitherIsGone() {
        host.run("stand geraddon:ger_stand");
        // Clearing the log here means told() sees only updates caused by the steps below, not by
        // giving the stand.
        Log.clear();
        host.tick(2);
        host.run("effect jojo:resolve 20 5");
        host.tick(5);
        assertTrue(player.abilities.field_75101_c);
        player.abilities.field_75100_b = true;
        // After these further ticks the resolve applied above has run out, so both flags must be
        // cleared, even field_75100_b, which was set by hand.
        host.tick(20);
        assertFalse(player.abilities.field_75101_c);
        assertFalse(player.abilities.field_75100_b);
        host.run("effect jojo:resolve 100 5");
        host.tick(1);
        IStandPower power = IStandPower.getPlayerStandPower(player);
        // Swapping the stand while a longer resolve is still active checks the other half of the
        // rule: losing the GER stand also clears the flags.
        power.clear();
        host.run("stand jojo:gold_experience");
        host.tick(3);
        assertFalse(player.abilities.field_75101_c);
        // Four updates in order: granted on the first resolve, revoked when it ended, granted on
        // the second, revoked on the stand swap.
        assertEquals("abilities 1 mayfly=true flying=false; abilities 1 mayfly=false flying=false; "
                + "abilities 1 mayfly=true flying=false; abilities 1 mayfly=false flying=false", told());
    }

    @Test
    void flightLeftAloneInCreative() {
        // In creative both flags stay set and no abilities line is logged, so the flight handling
        // leaves this game mode untouched.
        player.setGameMode(GameType.CREATIVE);
        player.abilities.field_75100_b = true;
        Log.clear();
        host.tick(3);
        assertTrue(player.abilities.field_75101_c);
        assertTrue(player.abilities.field_75100_b);
        assertEquals("", told());
    }
}
