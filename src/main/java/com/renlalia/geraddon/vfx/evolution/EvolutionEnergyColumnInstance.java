/*
 * Carries the settings for a column effect in final fields: radius, height, and separate bottom
 * and top colors. The duration and anchor go to EvolutionPositionedEffectInstance. The two
 * constructors differ only in that anchor, which is either a fixed center point or an entity id
 * with a forward offset.
 */
package com.renlalia.geraddon.vfx.evolution;

import net.minecraft.util.math.vector.Vector3d;

public class EvolutionEnergyColumnInstance extends EvolutionPositionedEffectInstance {
    public final float radius;
    public final float height;
    public final EvolutionEffectColor bottomColor;
    public final EvolutionEffectColor topColor;

    public EvolutionEnergyColumnInstance(Vector3d center, int duration, float radius, float height,
            EvolutionEffectColor bottomColor, EvolutionEffectColor topColor) {
        super(center, duration);
        this.radius = radius;
        this.height = height;
        this.bottomColor = bottomColor;
        this.topColor = topColor;
    }

    public EvolutionEnergyColumnInstance(int entityId, int duration, float radius, float height, double forwardOffset,
            EvolutionEffectColor bottomColor, EvolutionEffectColor topColor) {
        super(entityId, duration, forwardOffset);
        this.radius = radius;
        this.height = height;
        this.bottomColor = bottomColor;
        this.topColor = topColor;
    }
}
