/*
 * Keeps the client timing of a sky effect and turns it into an alpha and an elapsed time when
 * asked. start stores the window, and forceClose begins an early fade from a given tick. getState
 * takes a fractional tick, expires the window lazily, and returns an immutable snapshot whose
 * alpha is a linear fade-in times a linear fade-out. Unloading a client world clears everything.
 */
package com.renlalia.geraddon.vfx.returntozero;

import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "geraddon")
public final class RtzCosmicSkyClientState {
    /**
     * Immutable snapshot: alpha in 0..1 and the fractional ticks elapsed since start.
     */
    public static final class SkyState {
        public final float alpha;
        public final float usedTicks;

        private SkyState(float alpha, float usedTicks) {
            this.alpha = alpha;
            this.usedTicks = usedTicks;
        }
    }

    /**
     * A shared zero snapshot returned whenever nothing should be drawn.
     */
    private static final SkyState INACTIVE = new SkyState(0.0F, 0.0F);

    private static long startTick = -1L;
    private static int durationTicks;
    private static int keepTicks;
    private static int closeTicks;
    private static int fadeInTicks;
    private static int fadeOutTicks;
    private static boolean active;
    private static boolean forcedClosing;
    private static long closeStartTick = -1L;

    private RtzCosmicSkyClientState() {
    }

    /**
     * Replaces any running window. Negative counts are clamped to zero.
     */
    public static void start(long newStartTick, int newDurationTicks, int newKeepTicks, int newCloseTicks, int newFadeInTicks, int newFadeOutTicks) {
        startTick = newStartTick;
        durationTicks = Math.max(0, newDurationTicks);
        keepTicks = Math.max(0, newKeepTicks);
        closeTicks = Math.max(0, newCloseTicks);
        fadeInTicks = Math.max(0, newFadeInTicks);
        fadeOutTicks = Math.max(0, newFadeOutTicks);
        active = true;
        forcedClosing = false;
        closeStartTick = -1L;
    }

    /**
     * After this call the window expires max(close, fade-out) ticks after nowTick.
     */
    public static void forceClose(long nowTick) {
        if (!active) {
            return;
        }
        forcedClosing = true;
        closeStartTick = nowTick;
    }

    public static SkyState getState(double nowTick) {
        if (!active || startTick < 0L) {
            return INACTIVE;
        }

        // Expiry uses the floored tick. A visible alpha of 0.001 or less returns INACTIVE without
        // resetting.
        if (isExpired((long) Math.floor(nowTick))) {
            reset();
            return INACTIVE;
        }

        float alpha = currentAlphaFactor(nowTick);
        if (alpha <= 0.001F) {
            return INACTIVE;
        }

        // Before start this reports 0 rather than a negative time.
        float usedTicks = (float) Math.max(0.0D, nowTick - startTick);
        return new SkyState(alpha, usedTicks);
    }

    private static boolean isExpired(long nowTick) {
        if (!active) {
            return true;
        }

        if (forcedClosing) {
            return nowTick >= closeStartTick + Math.max(closeTicks, fadeOutTicks);
        }

        // For example, start 1000, duration 200, keep 40, close 20 and fade-out 60 put the normal
        // close at 1240 and the end at 1300.
        long normalCloseStart = startTick + durationTicks + keepTicks;
        long totalEnd = normalCloseStart + Math.max(closeTicks, fadeOutTicks);
        return nowTick >= totalEnd;
    }

    private static float currentAlphaFactor(double nowTick) {
        float fadeIn = fadeInTicks <= 0 ? 1.0F : simpleProgress(nowTick, startTick, fadeInTicks);

        long fadeOutStart = forcedClosing ? closeStartTick : (startTick + durationTicks + keepTicks);
        // With the numbers above, tick 1270 gives 1 − 30/60 = 0.5. A zero fade-out cuts straight
        // to zero at fadeOutStart.
        float fadeOut = 1.0F - simpleProgress(nowTick, fadeOutStart, fadeOutTicks);

        return MathHelper.func_76131_a(fadeIn * fadeOut, 0.0F, 1.0F);
    }

    /**
     * Linear progress of nowTick past baseTick over the given ticks, clamped to 0..1. With zero
     * ticks it becomes a step at baseTick.
     */
    private static float simpleProgress(double nowTick, long baseTick, int ticks) {
        if (ticks <= 0) {
            return nowTick >= baseTick ? 1.0F : 0.0F;
        }
        float t = (float) ((nowTick - baseTick) / ticks);
        return MathHelper.func_76131_a(t, 0.0F, 1.0F);
    }

    private static void reset() {
        startTick = -1L;
        durationTicks = 0;
        keepTicks = 0;
        closeTicks = 0;
        fadeInTicks = 0;
        fadeOutTicks = 0;
        active = false;
        forcedClosing = false;
        closeStartTick = -1L;
    }

    @SubscribeEvent
    public static void onClientWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().func_201670_d()) {
            reset();
        }
    }
}
