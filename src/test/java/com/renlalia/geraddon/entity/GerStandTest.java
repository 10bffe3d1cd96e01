/*
 * Tests the Ger stand entity: its summon and unsummon sounds, its position, eye height, hand side
 * and renderer, its punch, barrage and heavy-punch damage with their sounds, and its stats shown
 * as zero. lines() clears the Log, runs the given command lines and returns only what they logged.
 * Setup gives the host player the ger_stand, whose summoned entity must be a
 * GoldExprienceRequiemEntity.
 */
package com.renlalia.geraddon.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.client.render.GerRenderer;
import com.renlalia.geraddon.init.InitStands;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.util.HandSide;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class GerStandTest {
    @TempDir
    File gameDir;
    Host host;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        host.run("stand geraddon:ger_stand");
        Log.clear();
    }

    private List<String> lines(String... lines) {
        Log.clear();
        for (String line : lines) {
            host.run(line);
        }
        return Log.lines();
    }

    @Test
    void gerIsSummonedWithItsSoundsAtItsOffsetAndDrawnByItsRenderer() {
        IStandPower power = IStandPower.getPlayerStandPower(host.player());
        // Using the punch with no stand out summons it; the manifestation is read afterwards.
        List<String> shown = lines("use geraddon:ger_stand_punch");
        StandEntity stand = power.getStandManifestation();
        assertTrue(stand instanceof GoldExprienceRequiemEntity);
        // The summon sound plays at the stand's offset from the player at 0 64 0, and the shout
        // plays at the player.
        assertTrue(shown.contains("sound geraddon:ger_summon at 0.75 64.2 -0.75"));
        assertTrue(shown.contains("sound geraddon:ger_summon_shout at 0.0 64.0 0.0"));
        assertEquals(0.75, stand.getX(), 1e-9);
        assertEquals(64.2, stand.getY(), 1e-9);
        assertEquals(-0.75, stand.getZ(), 1e-9);
        // A plain StandEntity of the same type gives the base eye height, and Ger's must be
        // exactly 0.7 higher.
        StandEntity plain = new StandEntity(InitStands.STAND_GER_STAND.getEntityType(), host.world());
        assertEquals(plain.getEyeHeight() + 0.7F, stand.getEyeHeight(), 1e-6);
        assertEquals(HandSide.RIGHT, stand.func_184591_cq());

        // A frame must be drawn first so the renderer lookup and BufferBuilder.DRAWN reflect this
        // stand.
        host.frame();
        Object renderer = Minecraft.getInstance().func_175598_ae().func_78713_a(stand);
        assertTrue(renderer instanceof GerRenderer);
        assertTrue(BufferBuilder.DRAWN.stream().anyMatch(d -> d.vertexCount() > 0
                && d.type.equals("entity_translucent geraddon:textures/entity/stand/ger_stand.png")));

        Log.clear();
        power.unsummon();
        assertTrue(Log.lines().contains("sound geraddon:ger_unsummon at 0.75 64.2 -0.75"));
        // field_70128_L must be set on the stand object once the power unsummons it.
        assertTrue(stand.field_70128_L);
    }

    @Test
    void punchBarrageAndHeavyPunchHurtTheTargetWithTheModsSounds() {
        // Each attack below gets its own unhurt target: 2 for the punch, 3 for the barrage, 4 and
        // 5 for the heavy variants.
        lines("spawn minecraft:zombie 0 64 2", "spawn minecraft:zombie 0 64 3", "spawn minecraft:zombie 1 64 2",
                "spawn minecraft:zombie -1 64 2");
        List<String> punch = lines("use geraddon:ger_stand_punch 2", "tick 10");
        assertTrue(punch.contains("sound geraddon:ger_punch at 0.75 64.2 -0.75"));
        assertTrue(punch.contains("hurt 2 10.0 -> 10.0"));

        List<String> barrage = lines("use geraddon:ger_stand_barrage 3", "tick 30");
        // A barrage is many 2.0 hits; each hit must pair with exactly one punch_hit sound at
        // target 3's position, and the shout plays once per barrage.
        long hits = barrage.stream().filter(l -> l.startsWith("hurt 3 2.0 ")).count();
        assertTrue(hits > 1);
        assertEquals(hits, barrage.stream().filter(l -> l.startsWith("sound geraddon:punch_hit at 0.0 64.0 3.0")).count());
        assertEquals(1, barrage.stream().filter(l -> l.startsWith("sound geraddon:ger_barrage_shout ")).count());

        // Shift turns either the punch or the barrage into the heavy punch, with the same 15.0
        // line and neither light sound.
        for (String use : new String[] {"use geraddon:ger_stand_punch shift 4", "use geraddon:ger_stand_barrage shift 5"}) {
            int target = use.endsWith("4") ? 4 : 5;
            List<String> heavy = lines(use, "tick 20");
            assertTrue(heavy.contains("sound geraddon:ger_heavy_punch at 0.75 64.2 -0.75"), use);
            assertTrue(heavy.contains("hurt " + target + " 15.0 -> 5.0"), use);
            assertFalse(heavy.stream().anyMatch(l -> l.contains("punch_hit") || l.contains("ger_punch")), use);
        }
    }

    @Test
    void gerShowsEveryStatAsZeroAndOtherStandsKeepTheirs() {
        List<String> shown = lines("spawn minecraft:player 0 64 2", "as 2 stand jojo:gold_experience", "state", "state 2");
        assertTrue(shown.contains("stats 1 strength 0.0 speed 0.0 range 0.0 durability 0.0 precision 0.0"));
        // Only the strength field is checked, to show another stand's stats are not forced to
        // zero.
        assertTrue(shown.stream().anyMatch(l -> l.startsWith("stats 2 strength ") && !l.startsWith("stats 2 strength 0.0")));
    }
}
