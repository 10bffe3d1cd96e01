/*
 * Carries a glow effect's settings in final fields: a local center point, a radius, and primary
 * and secondary colors. The duration and anchor go to EvolutionPositionedEffectInstance, either as
 * a fixed center or as an entity id with a forward offset. localCenter is stored separately from
 * that anchor, exactly as passed.
 */
package com.renlalia.geraddon.vfx.evolution;

import net.minecraft.util.math.vector.Vector3d;

public class EvolutionGlowInstance extends EvolutionPositionedEffectInstance {
    public final Vector3d localCenter;
    public final float radius;
    public final EvolutionEffectColor primaryColor;
    public final EvolutionEffectColor secondaryColor;

    public EvolutionGlowInstance(Vector3d center, int duration, Vector3d localCenter, float radius,
            EvolutionEffectColor primaryColor, EvolutionEffectColor secondaryColor) {
        super(center, duration);
        this.localCenter = localCenter;
        this.radius = radius;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public EvolutionGlowInstance(int entityId, int duration, Vector3d localCenter, float radius, double forwardOffset,
            EvolutionEffectColor primaryColor, EvolutionEffectColor secondaryColor) {
        super(entityId, duration, forwardOffset);
        this.localCenter = localCenter;
        this.radius = radius;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
