/*
 * Tracks the lifetime of an effect tied to an entity id: tick advances an integer age once per
 * call, and getProgress and getTime blend that age with the partial tick so rendering moves
 * smoothly between ticks. start records a tick and rewinds the age to zero, so an instance can be
 * restarted.
 */
package com.renlalia.geraddon.vfx.evolution;

import com.renlalia.geraddon.utils.RandomTools;

public class EvolutionInstance {

    public final int entityId;
    public final int duration;
    public final long seed;

    public long startTick;
    private int age;

    public EvolutionInstance(int entityId, int duration, long seed) {
        this.entityId = entityId;
        this.duration = duration;
        this.seed = seed;

        // -1 marks an instance whose start has not been called yet.
        startTick = -1L;
        age = 0;
    }

    public EvolutionInstance(int entityId, int duration) {
        this.entityId = entityId;
        this.duration = duration;
        seed = RandomTools.randomInt();

        startTick = -1L;
        age = 0;
    }

    public void start(long startTick) {
        this.startTick = startTick;
        age = 0;
    }

    public boolean tick() {
        age++;
        return isFinished();
    }

    public boolean isFinished() {
        return age >= duration;
    }

    public int getAge() {
        return age;
    }

    /**
     * Clamped to 1, so ticking past the end never overshoots; e.g. age 10, partial 0.5, duration
     * 20 gives 0.525.
     */
    public float getProgress(float partialTicks) {
        return Math.min((age + partialTicks) / duration, 1f);
    }

    public float getTime(float partialTicks) {
        return age + partialTicks;
    }
}
