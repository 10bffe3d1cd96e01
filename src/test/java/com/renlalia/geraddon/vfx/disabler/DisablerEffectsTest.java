/*
 * Tests the ger_disabler effect on the client: its domain spheres grow, hold and fade, and a
 * disabler_collapse post shader runs while they last. The tests also cover a watcher's view of the
 * shader, repeated or replaced triggers, and clearing on leaving the world. spheres() draws a
 * frame and measures each geraddon_domain draw. It takes the radius from the distance between the
 * two pole vertices and the alpha from vertex 0. lastUniforms() scans the Log backwards for the
 * newest post line of the shader and parses its Center and Visibility values.
 */
package com.renlalia.geraddon.vfx.disabler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalia.geraddon.vfx.domain.DomainClientState;
import com.renlalia.geraddon.vfx.domain.DomainInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class DisablerEffectsTest {
    private static final String POST = "geraddon:shaders/post/disabler_collapse.json";
    /**
     * Groups 1 and 2 capture the Center x,y pair and group 3 the Visibility value.
     */
    private static final Pattern UNIFORMS = Pattern.compile("Center=([-0-9.]+),([-0-9.]+) Visibility=([0-9.]+)");

    @TempDir
    File gameDir;
    Host host;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        Log.clear();
        host.run("stand geraddon:ger_stand");
    }

    private static boolean postRunning() {
        return Minecraft.getInstance().field_71460_t.func_147706_e() != null;
    }

    /** Radius and alpha (0..255) of each domain sphere drawn in a new frame. */
    private List<float[]> spheres() {
        host.frame();
        List<float[]> spheres = new ArrayList<>();
        for (BufferBuilder.Drawn drawn : BufferBuilder.DRAWN) {
            if (drawn.type.equals("geraddon_domain")) {
                float[] v = drawn.vertices;
                // vertex 0 is the top pole, vertex 1921 (stack 16, slice 0) the bottom one
                int b = 1921 * 7;
                double diameter = Math.sqrt(Math.pow(v[0] - v[b], 2) + Math.pow(v[1] - v[b + 1], 2) + Math.pow(v[2] - v[b + 2], 2));
                // For example, an alpha of 0.35 gives 89.25, which rounds to 89, and 0.7 gives
                // 178.5, which rounds to 179.
                spheres.add(new float[] {(float) diameter / 2, Math.round(v[6] * 255)});
            }
        }
        return spheres;
    }

    private static void assertSpheres(List<float[]> spheres, float... radiusAlpha) {
        // Sphere count must match the pairs given, so a call with no pairs asserts that no sphere
        // was drawn.
        assertEquals(radiusAlpha.length / 2, spheres.size());
        for (int i = 0; i < spheres.size(); i++) {
            assertEquals(radiusAlpha[2 * i], spheres.get(i)[0], 1e-3, "radius " + i);
            assertEquals(radiusAlpha[2 * i + 1], spheres.get(i)[1], "alpha " + i);
        }
    }

    private static float[] lastUniforms() {
        List<String> lines = Log.lines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = UNIFORMS.matcher(lines.get(i));
            if (lines.get(i).startsWith("post " + POST) && m.find()) {
                return new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3))};
            }
        }
        throw new AssertionError("no post pass drawn");
    }

    @Test
    void domainsGrowHoldAndFadeWhileTheScreenCollapseRuns() {
        host.run("use geraddon:ger_disabler");
        // Right after the use, before any tick, nothing is drawn yet.
        assertSpheres(spheres());
        host.tick(4);
        // outer layer: radius 20 over 8 ticks, alpha 0.7; inner: 16 over 6, alpha 0.5; both fade in over 8, out over 4
        assertSpheres(spheres(), 10, 89, 16 * 4 / 6f, 64);
        host.tick(4);
        assertSpheres(spheres(), 20, 179, 16, 64);
        // The shader is loaded exactly once, not on every tick.
        assertEquals(1, Log.lines().stream().filter(l -> l.equals("post load " + POST)).count());
        float[] uniforms = lastUniforms();
        // For the owner's own view the collapse is centred at 0.5,0.5 with full visibility.
        assertEquals(0.5f, uniforms[0]);
        assertEquals(0.5f, uniforms[1]);
        assertEquals(1f, uniforms[2]);
        host.tick(2);
        // At tick 10 the outer sphere is 2 ticks into its 4-tick fade-out: 0.7*2/4=0.35, so 89;
        // the inner sphere is already gone.
        assertSpheres(spheres(), 20, 89);
        host.tick(1);
        assertTrue(postRunning());

        // At tick 12 the fade-out ends; the domain list empties and the shader is stopped.
        host.tick(1);
        assertSpheres(spheres());
        assertTrue(DomainClientState.DOMAINS.isEmpty());
        assertFalse(postRunning());
        assertTrue(Log.lines().contains("post stop " + POST));
    }

    @Test
    void aWatcherSeesTheCollapseCentredOnTheOwnerOnlyWhileTheOwnerIsOnScreen() {
        host.run("spawn minecraft:player 10 64 0");
        host.run("as 2 stand geraddon:ger_stand");
        // Yaw -90 faces +x, toward the owner at x=10, so the owner is on screen.
        host.run("tp me 0 64 0 -90 0");
        host.run("as 2 use geraddon:ger_disabler");
        host.tick(1);
        host.frame();
        float[] uniforms = lastUniforms();
        assertEquals(0.5f, uniforms[0], 0.011f);
        assertTrue(uniforms[1] < 0.5f && uniforms[1] > 0.4f, "owner's middle below the eyes: " + uniforms[1]);
        assertEquals(1f, uniforms[2]);

        // Yaw 90 turns away from the owner, so visibility drops to 0.
        host.run("tp me 0 64 0 90 0");
        host.frame();
        assertEquals(0f, lastUniforms()[2]);
    }

    @Test
    void aRepeatedTriggerIsIgnoredAndANewOneRestartsAndExtendsTheCollapse() {
        host.run("use geraddon:ger_disabler");
        host.tick(1);
        DomainInstance d = DomainClientState.DOMAINS.get(0);
        Log.clear();
        // Adding the same instance again logs nothing and leaves the shader alone.
        DomainClientState.addOrReplace(d);
        host.tick(1);
        assertTrue(Log.lines().isEmpty());

        // A new instance that starts 2 ticks later stops and reloads the shader. The collapse then
        // ends 2 ticks later than the first one did: 14 ticks after the use instead of 12.
        DomainClientState.addOrReplace(new DomainInstance(d.center, d.startTick + 2, 8, 20, 0, 0, 8, 4, d.ownerUuid,
                d.texture, 0, 0.7f, false));
        host.tick(1);
        assertEquals("post stop " + POST, Log.lines().get(0));
        assertEquals("post load " + POST, Log.lines().get(1));
        host.tick(10);
        assertTrue(postRunning());
        host.tick(1);
        assertFalse(postRunning());
    }

    @Test
    void leavingTheWorldDropsTheDomainsAndTheCollapse() {
        host.tick(100);
        host.run("use geraddon:ger_disabler");
        host.tick(1);
        assertTrue(postRunning());

        // Starting a new Host on the same dir leaves the old world: its domains are dropped, and
        // the new collapse again runs 11 ticks and stops on the 12th.
        host = Host.start(gameDir);
        assertTrue(DomainClientState.DOMAINS.isEmpty());
        host.run("stand geraddon:ger_stand");
        host.run("use geraddon:ger_disabler");
        host.tick(11);
        assertTrue(postRunning());
        host.tick(1);
        assertFalse(postRunning());
    }
}
