/*
 * Holds a final radius and color for one effect, together with a duration and an anchor that go
 * unchanged to EvolutionPositionedEffectInstance: either a fixed center point or an entity id plus
 * a forward offset.
 */
package com.renlalia.geraddon.vfx.evolution;

import net.minecraft.util.math.vector.Vector3d;

public class EvolutionCyclingShockwavesInstance extends EvolutionPositionedEffectInstance {
    public final float radius;
    public final EvolutionEffectColor color;

    public EvolutionCyclingShockwavesInstance(Vector3d center, int duration, float radius,
            EvolutionEffectColor color) {
        super(center, duration);
        this.radius = radius;
        this.color = color;
    }

    public EvolutionCyclingShockwavesInstance(int entityId, int duration, float radius, double forwardOffset,
            EvolutionEffectColor color) {
        super(entityId, duration, forwardOffset);
        this.radius = radius;
        this.color = color;
    }
}
