/*
 * Client-side tick helpers. curTick reads a tick count from the client's world, and fadeLastTicks
 * keeps a value unchanged over a tick window except in its last few ticks, where it eases the
 * value to zero with smoothstep.
 */
package com.renlalia.geraddon.utils;

import net.minecraft.client.Minecraft;

public class TickTools {

    private TickTools() {
    }

    public static long curTick() {
        Minecraft mc = Minecraft.func_71410_x();
        // If mc.field_71439_g is null, the method returns 0 without touching mc.field_71441_e.
        if (mc.field_71439_g == null)
            return 0;

        return mc.field_71441_e.func_82737_E();
    }

    /**
     * If last is not positive or the window is empty, this falls back to a hard cut: x before end
     * and 0 from end onward.
     */
    public static float fadeLastTicks(float x, int begin, int end, int cur, int last) {
        if (last <= 0 || end <= begin) {
            return (cur >= end) ? 0.0f : x;
        }

        if (cur < begin || cur < end - last) {
            return x;
        }

        if (cur >= end) {
            return 0.0f;
        }

        // For example, with begin 0, end 100, last 20 and cur 90, fadeStart is 80. progress is
        // 10/20 = 0.5, smoothstep gives 0.5, and the result is x × 0.5.
        float fadeStart = Math.max(begin, end - last);
        float progress = (cur - fadeStart) / (end - fadeStart);
        float smooth = smoothstep(clamp01(progress));
        return x * (1.0f - smooth);
    }

    public static double fadeLastTicks(double x, int begin, int end, int cur, int last) {
        // The work is done in float, so a double input loses any precision beyond what a float
        // holds.
        return fadeLastTicks((float) x, begin, end, cur, last);
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * This computes 3v² − 2v³, which has zero slope at 0 and at 1, so the fade starts and ends
     * without a jump in rate.
     */
    private static float smoothstep(float value) {
        return value * value * (3.0f - 2.0f * value);
    }
}
