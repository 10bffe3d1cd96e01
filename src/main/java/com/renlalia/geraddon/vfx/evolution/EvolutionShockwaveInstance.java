/*
 * Holds a one-shot shockwave at a fixed world point with its own radius, color and random seed.
 * tick advances an integer age, and getProgress maps it to a 0 to 1 phase that the renderer feeds
 * to the expanding draw and its alpha fade.
 */
package com.renlalia.geraddon.vfx.evolution;

import com.renlalia.geraddon.utils.RandomTools;

import net.minecraft.util.math.vector.Vector3d;

public class EvolutionShockwaveInstance {

    public final Vector3d center;
    public final int duration;
    public final float radius;
    public final EvolutionEffectColor color;
    public final long seed;

    private int age;

    public EvolutionShockwaveInstance(Vector3d center, int duration, float radius) {
        // Callers that give no color get EvolutionEffectColor.GOLD.
        this(center, duration, radius, EvolutionEffectColor.GOLD);
    }

    public EvolutionShockwaveInstance(Vector3d center, int duration, float radius, EvolutionEffectColor color) {
        this.center = center;
        this.duration = duration;
        this.radius = radius;
        this.seed = RandomTools.randomInt();
        this.color = color;

        age = 0;
    }

    public boolean tick() {
        age++;
        return isFinished();
    }

    public boolean isFinished() {
        return age >= duration;
    }

    /**
     * E.g. duration 40, age 30, partial 0.25 gives 0.75625; the minimum holds it at 1 after the
     * last tick.
     */
    public float getProgress(float partialTicks) {
        return Math.min((age + partialTicks) / duration, 1f);
    }
}
