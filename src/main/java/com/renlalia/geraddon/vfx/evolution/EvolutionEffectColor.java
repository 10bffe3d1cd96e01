/*
 * An RGBA color whose four int channels are clamped into 0..255 when it is built. It also offers
 * shared preset constants and a helper that copies the color with a new alpha.
 */
package com.renlalia.geraddon.vfx.evolution;

public class EvolutionEffectColor {
    /**
     * GOLD_SHOCKWAVE and GOLD_COLUMN_BOTTOM hold equal channels but are separate objects, so
     * compare colors by channel rather than by reference.
     */
    public static final EvolutionEffectColor GOLD = new EvolutionEffectColor(255, 230, 80, 180);
    public static final EvolutionEffectColor LIGHT_GOLD = new EvolutionEffectColor(255, 255, 210, 140);
    public static final EvolutionEffectColor GOLD_GLOW = new EvolutionEffectColor(255, 230, 80, 150);
    public static final EvolutionEffectColor LIGHT_GOLD_GLOW = new EvolutionEffectColor(255, 255, 210, 120);
    public static final EvolutionEffectColor GOLD_SHOCKWAVE = new EvolutionEffectColor(255, 230, 80, 100);
    public static final EvolutionEffectColor GOLD_COLUMN_BOTTOM = new EvolutionEffectColor(255, 230, 80, 100);
    public static final EvolutionEffectColor GOLD_TRANSPARENT = new EvolutionEffectColor(255, 230, 80, 0);

    public final int r;
    public final int g;
    public final int b;
    public final int a;

    public EvolutionEffectColor(int r, int g, int b, int a) {
        this.r = clamp(r);
        this.g = clamp(g);
        this.b = clamp(b);
        this.a = clamp(a);
    }

    /**
     * Returns a new color and leaves this one unchanged; the new alpha is clamped like the other
     * channels, so withAlpha(400) stores 255.
     */
    public EvolutionEffectColor withAlpha(int alpha) {
        return new EvolutionEffectColor(this.r, this.g, this.b, alpha);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
