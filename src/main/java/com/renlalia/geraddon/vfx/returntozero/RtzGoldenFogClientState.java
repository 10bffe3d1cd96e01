package com.renlalia.geraddon.vfx.returntozero;

/**
 * Every public call advances the fade first, so a read never sees stale intensity.
 */
public class RtzGoldenFogClientState {

    // Client-only accumulator (no world time dependency)
    private static final double NANOS_PER_TICK = 50_000_000.0D;

    private static float activeTicks = 0f;
    private static float intensity = 0f;   // current 0..1
    private static float targetIntensity = 0f;

    private static long lastUpdateNanos = 0L;

    // Fade speeds in "intensity per tick"
    private static final float FADE_IN_SPEED = 0.18f;
    /**
     * A full fade takes about 5.6 ticks to come in and 6.3 ticks to go out.
     */
    private static final float FADE_OUT_SPEED = 0.16f;

    private RtzGoldenFogClientState() {
    }

    public static void setActive(int ticks) {
        update();

        activeTicks = Math.max(0, ticks);
        targetIntensity = activeTicks > 0 ? 1.0f : 0.0f;

        // Resets the baseline so the new window counts from this moment.
        lastUpdateNanos = System.nanoTime();
    }

    public static boolean isActive() {
        update();
        return activeTicks > 0f || intensity > 0.001f;
    }

    public static float getIntensity() {
        update();
        return intensity;
    }

    /**
     * Advances the fog state; called once per client tick.
     */
    public static void clientTick() {
        update();
    }

    private static void update() {
        long now = System.nanoTime();
        // Zero means no baseline yet, so the first call only records one.
        if (lastUpdateNanos == 0L) {
            lastUpdateNanos = now;
            return;
        }

        float elapsedTicks = (float) ((now - lastUpdateNanos) / NANOS_PER_TICK);
        // Skips the update when the clock has not advanced.
        if (elapsedTicks <= 0f) {
            return;
        }
        lastUpdateNanos = now;

        // Count down active window in real time, independent of world time
        if (activeTicks > 0f) {
            activeTicks = Math.max(0f, activeTicks - elapsedTicks);
            if (activeTicks == 0f) {
                targetIntensity = 0f;
            }
        }

        // Smoothly approach target intensity
        float fadeSpeed = intensity < targetIntensity ? FADE_IN_SPEED : FADE_OUT_SPEED;
        float step = fadeSpeed * elapsedTicks;

        // Clamp to the target so the step never overshoots
        if (intensity < targetIntensity) {
            intensity = Math.min(targetIntensity, intensity + step);
        } else if (intensity > targetIntensity) {
            intensity = Math.max(targetIntensity, intensity - step);
        }
    }
}
