/*
 * Exercises the GER Return to Zero action. Shift-use sets a mark holding the user's block, the
 * tick and a chunk radius. A plain use spends stamina, resumes time stops, disables recorded
 * entities and plays them back to the marked tick, while the client draws fog, particle storms,
 * auras, a sky, a bad-signal post shader and ghost trails. Each case starts a host, resets the
 * client visuals through the /gerrtzvfx chat command, gives the stand and clears the log. Server
 * state is read through RtzRewindManager, and client state through static client classes, frame()
 * and the draw calls the stub BufferBuilder kept.
 */
package com.renlalia.geraddon.action.returntozero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.client.RtzMarkClientState;
import com.renlalia.geraddon.init.InitStands;
import com.renlalia.geraddon.network.NetworkHandler;
import com.renlalia.geraddon.network.packet.StartRtzVfxS2CPacket;
import com.renlalia.geraddon.timerecoder.RtzRewindManager;
import com.renlalia.geraddon.vfx.domain.DomainClientState;
import com.renlalia.geraddon.vfx.domain.DomainInstance;
import com.renlalia.geraddon.vfx.evolution.EvolutionClientState;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class ReturnToZeroTest {
    private static final String RTZ = "use geraddon:ger_return_to_zero";
    private static final String BAD_SIGNAL = "geraddon:shaders/post/rtz_bad_signal.json";

    @TempDir
    File gameDir;
    private Host host;
    private ServerPlayerEntity player;
    private IStandPower power;

    @BeforeEach
    void setUp() {
        host = Host.start(gameDir);
        player = host.player();
        power = IStandPower.getStandPowerOptional(player).orElse(null);
        // Resets the client's Return to Zero visual modes so each case starts from the same
        // settings.
        host.run("chat /gerrtzvfx reset");
        host.run("stand geraddon:ger_stand");
        Log.clear();
    }

    @Test
    void setMarkMarksTheUsersBlockAtThisTickAndTellsItsClient() {
        host.tick(7);
        host.run("tp me 20.7 64 -5.2");
        host.run(RTZ + " shift");
        RtzRewindManager.Mark mark = RtzRewindManager.getReturnToZeroMark(host.world(), player.getUUID()).get();
        // The mark holds the floor of the player's coordinates, 20.7 to 20 and -5.2 to -6, and the
        // tick is 7 after seven ticks.
        assertEquals(new BlockPos(20, 64, -6), mark.pos);
        assertEquals(8, mark.chunkRadius);
        assertEquals(7, mark.tick);
        // Setting the mark starts no stand task, and the client learns of the mark only after the
        // next tick.
        assertFalse(power.getStandManifestation().getCurrentTask().isPresent());
        host.tick(1);
        assertTrue(RtzMarkClientState.hasMark(player.getUUID()));
    }

    @Test
    void returnToZeroIsRefusedWithoutAMarkOrTheStaminaItShows() {
        host.run(RTZ);
        assertTrue(Log.lines().contains("refused geraddon:ger_return_to_zero: No Return to Zero mark is set"));
        host.run(RTZ + " shift");
        host.tick(20);
        // 199 is one short of the 200 cost the action shows, so the use is refused, nothing is
        // taken and no rewind starts.
        power.setStamina(199);
        host.run(RTZ);
        assertTrue(Log.lines().contains("refused geraddon:ger_return_to_zero: Not enough stamina"));
        assertEquals(200, InitStands.GER_RETURN_TO_ZERO.get().getCostToRender(power, ActionTarget.EMPTY), 0);
        assertEquals(199, power.getStamina(), 0);
        assertFalse(RtzRewindManager.isRewinding(host.world()));
    }

    @Test
    void returnToZeroPlaysEveryRecordedEntityBackOneTickPerTickWithTheNormalEffects() throws InterruptedException {
        host.run(RTZ + " shift");
        host.run("spawn minecraft:zombie 3 64 0");
        LivingEntity zombie = (LivingEntity) host.entity(3);
        host.run(RTZ + " shift"); // marks again, the zombie now inside
        // Over 40 ticks the zombie moves to x 4..43 with field_70177_z 1..40 and loses 0.25 health
        // per tick, ending at x 43 with health 10.
        for (int i = 1; i <= 40; i++) {
            host.run("tp 3 " + (3 + i) + " 64 0 " + i + " 0");
            host.run("hurt 3 0.25");
            host.tick(1);
        }
        // The player moves, takes 8 damage and starts a time stop, all after the last recorded
        // tick.
        host.run("tp me 5 64 5 90 10");
        host.run("hurt 1 8");
        host.run("timestop 1");
        power.setStamina(500);
        host.run(RTZ);
        // The use costs 200 (500 to 300) and resumes the time stop. It disables only the other
        // entity, for 17 ticks and tagged ger_disabler, while the user stays untagged.
        assertEquals(300, power.getStamina(), 0);
        assertTrue(Log.lines().contains("time resumes 1"));
        CompoundNBT disabled = zombie.getPersistentData();
        assertEquals(17, disabled.getLong("disable_end_tick") - disabled.getLong("disable_tick"));
        assertTrue(zombie.getTags().contains("ger_disabler"));
        assertFalse(player.getTags().contains("ger_disabler"));

        // Playback goes back one tick per tick: after each tick the zombie shows its recorded x =
        // 3 + cursor, field_70177_z = cursor and health 20 - 0.25 * cursor (at cursor 39, x 42 and
        // health 10.25). Meanwhile the player holds the marked state of x 0, field_70177_z 0 and
        // health 20.
        for (int cursor = 39; cursor >= 0; cursor--) {
            assertTrue(RtzRewindManager.isRewinding(host.world()));
            host.tick(1);
            assertEquals(3 + cursor, zombie.getX(), 0, "x at " + cursor);
            assertEquals(cursor, zombie.field_70177_z, 0);
            assertEquals(20 - cursor * 0.25F, zombie.getHealth(), 0);
            assertEquals(0, player.getX(), 0);
            assertEquals(0, player.field_70177_z, 0);
            assertEquals(20, player.getHealth(), 0);
            if (cursor == 39) {
                List<Float> radii = EvolutionClientState.getParticleStorms().stream().map(s -> s.radius).collect(Collectors.toList());
                assertEquals(Arrays.asList(25F, 20F, 15F, 10F, 5F), radii);
                Thread.sleep(50); // the golden fog fades in over real time
                // The fog line's third value below 1 and its density below 0.1 show that the fog
                // has not yet fully faded in.
                Matcher fog = Pattern.compile("fog [\\d.]+ [\\d.]+ ([\\d.]+) density ([\\d.]+)").matcher(frame());
                assertTrue(fog.find());
                assertTrue(Float.parseFloat(fog.group(1)) < 1 && Float.parseFloat(fog.group(2)) < 0.1F, fog.group());
                assertTrue(Log.lines().containsAll(Arrays.asList("aura 1 color #f9f7ee", "aura 3 color #f9f7ee")));
                assertTrue(vertices("tessellator") > 0);
                assertTrue(Log.lines().contains("sound play geraddon:return_to_zero"));
            }
        }
        // Once the cursor passes 0 the rewind is over and the mark is used up. The sound's volume
        // has been set 14 times, and the next frame has no zombie aura, no tessellator vertices
        // and no client mark.
        assertFalse(RtzRewindManager.isRewinding(host.world()));
        assertFalse(RtzRewindManager.hasReturnToZeroMark(host.world(), player.getUUID()));
        assertEquals(14, Log.lines().stream().filter(l -> l.startsWith("sound volume geraddon:return_to_zero")).count());
        assertTrue(Log.lines().stream().anyMatch(l -> l.startsWith("sound stop geraddon:return_to_zero"))); // a 15-tick fade
        Log.clear();
        frame();
        assertFalse(Log.lines().contains("aura 3 color #f9f7ee"));
        assertEquals(0, vertices("tessellator"));
        assertFalse(RtzMarkClientState.hasMark(player.getUUID()));
    }

    @Test
    void timeEraseModeDrawsTheCosmicSkyTheBadSignalAndGhostTrails() {
        host.run("chat /gerrtzvfx normal time_erase");
        host.run(RTZ + " shift");
        host.run("spawn minecraft:zombie 3 64 0");
        host.tick(100);
        host.run(RTZ);
        // Six ticks into a 100-tick rewind the frame skips the sky and clouds and draws 0 of 5
        // layers. It draws a 24-vertex tessellator sky bound to a nonzero program and ghost trails
        // of 3 * 6 * 24 = 432 vertices.
        host.tick(6);
        String frame = frame();
        assertTrue(frame.startsWith("frame: sky skipped clouds skipped layers 0/5"), frame);
        BufferBuilder.Drawn sky = drawn("tessellator").get(0);
        assertEquals(24, sky.vertexCount());
        assertTrue(sky.state.matches(".*program=[1-9]\\d*"), sky.state);
        assertEquals(3 * 6 * 24, vertices("geraddon_ghost_trail"));
        // alphas holds the running minimum and maximum of the ghost vertices' float 6, starting at
        // 1 and 0 so the first vertex replaces both.
        float[] alphas = {1, 0};
        for (BufferBuilder.Drawn ghost : drawn("geraddon_ghost_trail")) {
            for (int i = 6; i < ghost.vertices.length; i += 7) {
                alphas[0] = Math.min(alphas[0], ghost.vertices[i]);
                alphas[1] = Math.max(alphas[1], ghost.vertices[i]);
            }
        }
        // Ghost alpha runs from 0.35 / 6 ≈ 0.058 up to 0.35.
        assertEquals(0.35F / 6, alphas[0], 1 / 255F); // colours are kept as bytes
        assertEquals(0.35F, alphas[1], 1 / 255F);
        assertTrue(Log.lines().contains("post load " + BAD_SIGNAL));
        // The Intensity the post shader logged lies strictly between 0.26 and 0.87.
        Matcher intensity = Pattern.compile("post " + BAD_SIGNAL + " \\| \\S+ \\S+ Intensity=([\\d.]+)").matcher(String.join("\n", Log.lines()));
        assertTrue(intensity.find());
        float value = Float.parseFloat(intensity.group(1));
        assertTrue(value > 0.26F && value < 0.87F, "Intensity " + value);

        host.tick(90); // 4 expand + 77 keep + 15 fade-out from the use
        // Afterwards the sky, clouds and all 5 layers are drawn again, no post shader runs and no
        // ghost trail is left.
        assertTrue(frame().matches("frame: sky drawn clouds drawn layers 5/5 .* post none"));
        assertEquals(0, vertices("geraddon_ghost_trail"));
    }

    @Test
    void duringATimeEraseTheClientPlaysTheTimeEraseModeNotTheNormalOne() {
        host.run("chat /gerrtzvfx normal off");
        host.run(RTZ + " shift");
        host.tick(20);
        // With normal mode off, an active time erase still makes the client load the bad-signal
        // shader and skip the sky.
        host.run("timeerase 1");
        host.run(RTZ);
        host.tick(2);
        assertTrue(Log.lines().contains("post load " + BAD_SIGNAL));
        assertTrue(frame().startsWith("frame: sky skipped"));
    }

    @Test
    void usingItAgainDuringARewindCompletesItAtOnceAndClosesTheSkyAndDomains() {
        host.run("chat /gerrtzvfx normal time_erase");
        host.run(RTZ + " shift");
        host.run("spawn minecraft:zombie 3 64 0");
        host.tick(10);
        host.run("tp 3 10 64 0");
        host.tick(190);
        host.run(RTZ);
        host.tick(170);
        LivingEntity zombie = (LivingEntity) host.entity(3);
        // 170 ticks into a 200-tick rewind the zombie is still at x 10, where it was moved 10
        // ticks after the mark.
        assertEquals(10, zombie.getX(), 0);
        // A client domain added by hand, so the test can see the remove-domains packet clear it.
        DomainInstance domain = new DomainInstance(Vector3d.field_186680_a, 370, 4, 40, 500, 0, 8, 15, player.getUUID(),
                new ResourceLocation("geraddon", "textures/effect/rtz_image.png"), 0, 1, false);
        DomainClientState.DOMAINS.add(domain);
        float stamina = power.getStamina();
        Log.clear();
        host.run(RTZ);
        // The second use jumps to the mark at once (x 3), ends both the rewind and the mark, costs
        // no stamina and sends the stop-sky and remove-domains packets.
        assertEquals(3, zombie.getX(), 0);
        assertFalse(RtzRewindManager.isRewinding(host.world()));
        assertFalse(RtzRewindManager.hasReturnToZeroMark(host.world(), player.getUUID()));
        assertEquals(stamina, power.getStamina(), 0);
        assertTrue(Log.lines().containsAll(Arrays.asList("packet StopReturnToZeroSkyS2CPacket", "packet S2CRemoveRtzDomainsPacket")));
        host.tick(1);
        assertFalse(DomainClientState.DOMAINS.contains(domain));
        assertTrue(frame().startsWith("frame: sky skipped"));
        host.tick(14); // the 15-tick fade-out, where the rewind's own window runs past tick 390
        assertTrue(frame().matches("frame: sky drawn clouds drawn layers 5/5 .* post none"));
    }

    @Test
    void keepTicksAreTheSpanLessTheFadesButAtLeastOne() {
        host.run(RTZ + " shift");
        host.run("spawn minecraft:zombie 3 64 0");
        host.tick(10);
        host.run(RTZ);
        CompoundNBT disabled = ((LivingEntity) host.entity(3)).getPersistentData();
        // Only 10 ticks were recorded, which leaves no keep time after the fades, so the disable
        // span falls back to 1.
        assertEquals(1, disabled.getLong("disable_end_tick") - disabled.getLong("disable_tick"));
    }

    @Test
    void theMarkRecordsTheSquareOfChunksAroundItsChunk() {
        host.run("tp me 15.5 64 0");
        host.run(RTZ + " shift");
        // The mark at x 15.5 lies in chunk 0, so radius 8 covers chunks -8 to 8, blocks -128 to
        // 143. Places with even index sit on that edge and are tagged, while those with odd index
        // lie one block past it and are not.
        int[][] places = {{143, 0}, {144, 0}, {-128, 0}, {-129, 0}, {143, -128}, {0, -129}};
        for (int[] place : places) {
            host.run("spawn minecraft:zombie " + place[0] + " 64 " + place[1]);
        }
        host.tick(3);
        host.run(RTZ);
        for (int i = 0; i < places.length; i++) {
            assertEquals(i % 2 == 0, host.entity(3 + i).getTags().contains("ger_disabler"), places[i][0] + " " + places[i][1]);
        }
    }

    @Test
    void theClientClampsAFutureStartTickToItsOwnTime() {
        host.run("chat /gerrtzvfx normal time_erase");
        host.tick(5);
        // A start tick of 5000, far past the client's own time, is clamped to that time, so the
        // effects start at once.
        NetworkHandler.sendToPlayer(player, new StartRtzVfxS2CPacket(5000, 4, 50, 0, 8, 15, 1, false, Collections.emptyList()));
        host.tick(1);
        assertTrue(Log.lines().contains("post load " + BAD_SIGNAL));
        assertTrue(frame().startsWith("frame: sky skipped"));
    }

    /**
     * Renders one frame and returns the newest log line starting with 'frame:', relying on
     * host.frame() having logged one.
     */
    private String frame() {
        host.frame();
        List<String> lines = Log.lines();
        for (int i = lines.size() - 1; ; i--) {
            if (lines.get(i).startsWith("frame:")) {
                return lines.get(i);
            }
        }
    }

    /**
     * Draw calls the stub BufferBuilder kept, filtered by exact render type name.
     */
    private static List<BufferBuilder.Drawn> drawn(String type) {
        return BufferBuilder.DRAWN.stream().filter(d -> d.type.equals(type)).collect(Collectors.toList());
    }

    private static int vertices(String type) {
        // Sum of their vertex counts, 0 when none match.
        return drawn(type).stream().mapToInt(BufferBuilder.Drawn::vertexCount).sum();
    }
}
