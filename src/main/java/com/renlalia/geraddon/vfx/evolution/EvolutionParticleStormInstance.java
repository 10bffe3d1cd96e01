/*
 * Holds the settings for a particle storm effect (a radius, an offset from the anchor and two
 * colors) on top of the age and anchor handling it inherits. One constructor pins the storm to a
 * fixed world point; the other follows an entity, optionally shifted along its horizontal facing
 * by forwardOffset.
 */
package com.renlalia.geraddon.vfx.evolution;

import net.minecraft.util.math.vector.Vector3d;

public class EvolutionParticleStormInstance extends EvolutionPositionedEffectInstance {

    public final Vector3d localCenter;
    public final float radius;
    public final EvolutionEffectColor primaryColor;
    public final EvolutionEffectColor secondaryColor;

    public EvolutionParticleStormInstance(Vector3d center, int duration, Vector3d localCenter, float radius, EvolutionEffectColor primaryColor, EvolutionEffectColor secondaryColor) {
        super(center, duration);
        this.localCenter = localCenter;
        this.radius = radius;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public EvolutionParticleStormInstance(int entityId, int duration, Vector3d localCenter, float radius, double forwardOffset, EvolutionEffectColor primaryColor, EvolutionEffectColor secondaryColor) {
        super(entityId, duration, forwardOffset);
        this.localCenter = localCenter;
        this.radius = radius;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
