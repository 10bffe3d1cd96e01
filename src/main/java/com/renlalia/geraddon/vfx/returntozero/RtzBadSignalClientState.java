/*
 * Drives a client-side post-processing effect over a window of world-time ticks. start and
 * forceClose set the window, and the client tick handler loads the post shader chain while the
 * window is open and removes it once the window is over. The last-world-render handler writes an
 * Intensity value into every pass each frame. These handlers share the static flags: shaderLoaded
 * tracks whether this class's chain is still in the renderer, and pendingShaderRestart asks the
 * next tick to reload it even when one is present. Losing the world, or unloading a client world,
 * clears all state.
 */
package com.renlalia.geraddon.vfx.returntozero;

import com.renlalia.geraddon.mixin.ShaderGroupAccessor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.Shader;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "geraddon")
public final class RtzBadSignalClientState {
    private static final ResourceLocation RTZ_POST_SHADER = new ResourceLocation("geraddon", "shaders/post/rtz_bad_signal.json");

    private static boolean shaderLoaded;
    /**
     * Set by start so that a fresh window reloads the chain even if one is loaded. It stays true
     * after a failed load, so the next tick retries.
     */
    private static boolean pendingShaderRestart;

    private static boolean active;
    private static boolean forcedClosing;
    /**
     * -1 means no window, and isActiveAt rejects a negative start.
     */
    private static long activeStartTick = -1L;
    private static long activeEndTick = -1L;
    private static long closeStartTick = -1L;
    private static int activeFadeInTicks;
    private static int activeFadeOutTicks;

    private RtzBadSignalClientState() {
    }

    /**
     * The window is the open span plus a closing span. For example, duration 100, keep 20, close
     * 10 and fade-out 30 give an open span of 120 and a closing span of max(10, 30) = 30, so the
     * end is start + 150. keepTicks counts as at least 1, so zero duration and keep still open for
     * one tick.
     */
    public static void start(long startTick, int durationTicks, int keepTicks, int closeTicks, int fadeInTicks, int fadeOutTicks) {
        // The cast to long happens before the addition, so large tick counts cannot overflow int.
        long openDurationTicks = (long) Math.max(0, durationTicks) + Math.max(1, keepTicks);
        // The closing span takes whichever of close or fade-out is longer, so the fade-out always
        // fits inside the window.
        int effectiveCloseTicks = Math.max(Math.max(0, closeTicks), Math.max(0, fadeOutTicks));
        activeStartTick = startTick;
        activeEndTick = startTick + openDurationTicks + effectiveCloseTicks;
        closeStartTick = -1L;
        activeFadeInTicks = Math.max(0, fadeInTicks);
        activeFadeOutTicks = Math.max(0, fadeOutTicks);
        active = true;
        forcedClosing = false;
        pendingShaderRestart = true;
    }

    /**
     * Ignored when no window is open. Otherwise the end moves to nowTick plus the fade-out length
     * (at least 1 tick), and computeIntensity starts its fade at nowTick.
     */
    public static void forceClose(long nowTick) {
        if (!active) {
            return;
        }
        forcedClosing = true;
        closeStartTick = nowTick;
        activeEndTick = nowTick + Math.max(1, activeFadeOutTicks);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        // Without a world, player or renderer there is nothing to draw on, so any loaded shader is
        // removed and the state is cleared.
        if (mc.field_71441_e == null || mc.field_71439_g == null || mc.field_71460_t == null) {
            reset(mc);
            return;
        }

        long nowTick = mc.field_71441_e.func_82737_E();
        // Whenever the current tick is outside the window, the shader this class loaded is removed
        // and all timing state is dropped.
        if (!isActiveAt(nowTick)) {
            if (shaderLoaded) {
                mc.field_71460_t.func_181022_b();
            }
            resetState();
            return;
        }

        // The group may have been removed elsewhere. Clearing the flag makes the lines below load
        // it again.
        if (shaderLoaded && mc.field_71460_t.func_147706_e() == null) {
            shaderLoaded = false;
        }

        if (shaderLoaded && !pendingShaderRestart) {
            return;
        }

        // Any group already in place is removed before the chain is loaded.
        if (mc.field_71460_t.func_147706_e() != null) {
            mc.field_71460_t.func_181022_b();
        }

        mc.field_71460_t.func_175069_a(RTZ_POST_SHADER);
        // Success is judged only by whether the renderer now holds a group.
        shaderLoaded = mc.field_71460_t.func_147706_e() != null;
        pendingShaderRestart = !shaderLoaded;
    }

    /**
     * Runs every frame. Partial ticks let the intensity change smoothly between ticks.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (!shaderLoaded || mc.field_71441_e == null || mc.field_71460_t == null) {
            return;
        }

        ShaderGroup effect = mc.field_71460_t.func_147706_e();
        // The group vanished since the last tick. Clearing the flag lets the tick handler reload
        // it.
        if (effect == null) {
            shaderLoaded = false;
            return;
        }

        float intensity = computeIntensity(mc.field_71441_e.func_82737_E(), event.getPartialTicks());
        List<Shader> passes = ((ShaderGroupAccessor) effect).ger$getPasses();
        for (Shader pass : passes) {
            pass.func_217624_b().func_216538_b("Intensity").func_148090_a(intensity);
        }
    }

    private static void reset(Minecraft mc) {
        if (shaderLoaded && mc != null && mc.field_71460_t != null) {
            mc.field_71460_t.func_181022_b();
        }
        resetState();
    }

    private static void resetState() {
        shaderLoaded = false;
        pendingShaderRestart = false;
        active = false;
        forcedClosing = false;
        activeStartTick = -1L;
        activeEndTick = -1L;
        closeStartTick = -1L;
        activeFadeInTicks = 0;
        activeFadeOutTicks = 0;
    }

    /**
     * True only for an open window whose end is after its start and which contains nowTick,
     * inclusive at the start and exclusive at the end.
     */
    private static boolean isActiveAt(long nowTick) {
        return active && activeStartTick >= 0L && activeEndTick > activeStartTick && nowTick >= activeStartTick && nowTick < activeEndTick;
    }

    /**
     * The fade-in and fade-out envelope maps to 0.26..0.86 and is multiplied by a pulse between
     * 0.88 and 1.0. So while the shader is loaded, the result never falls below 0.26 × 0.88 =
     * 0.2288 and peaks at 0.86.
     */
    private static float computeIntensity(long nowTick, float partialTicks) {
        if (activeEndTick <= activeStartTick) {
            return 0.0F;
        }

        double now = (double) nowTick + partialTicks;
        float elapsed = (float) Math.max(0.0D, now - activeStartTick);
        float fadeIn = activeFadeInTicks <= 0 ? 1.0F : smoothstep(0.0F, activeFadeInTicks, elapsed);

        // A forced close fades from its close tick, and forceClose makes the span equal the
        // fade-out length. Otherwise, with end 150 and fade-out 30, the fade runs from 120, and at
        // tick 135 t = 0.5 gives fadeOut 0.5.
        long fadeOutStart = forcedClosing && closeStartTick >= 0L ? closeStartTick : activeEndTick - activeFadeOutTicks;
        float fadeOut = activeFadeOutTicks <= 0 ? 1.0F : 1.0F - smoothstep(0.0F, activeEndTick - fadeOutStart, (float) (now - fadeOutStart));

        float envelope = fadeIn * fadeOut;
        // At 0.25 rad per tick, the pulse repeats roughly every 25 ticks.
        float pulse = 0.94F + (0.06F * MathHelper.func_76126_a(elapsed * 0.25F));
        return MathHelper.func_76131_a((0.26F + (0.60F * envelope)) * pulse, 0.0F, 1.0F);
    }

    private static float smoothstep(float edge0, float edge1, float x) {
        // The width is floored at 0.0001, so coinciding edges do not divide by zero.
        float t = MathHelper.func_76131_a((x - edge0) / Math.max(0.0001F, edge1 - edge0), 0.0F, 1.0F);
        return t * t * (3.0F - (2.0F * t));
    }

    @SubscribeEvent
    public static void onClientWorldUnload(WorldEvent.Unload event) {
        // Only a client-side world triggers the reset.
        if (event.getWorld().func_201670_d()) {
            reset(Minecraft.func_71410_x());
        }
    }
}
