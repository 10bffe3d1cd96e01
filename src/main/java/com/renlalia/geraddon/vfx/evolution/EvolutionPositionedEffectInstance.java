/*
 * Base for effects that are either pinned to a world position or follow an entity by id; the
 * constructor chosen sets exactly one of fixedCenter and entityId. Age advances one step per tick
 * call, and getCenter resolves the current anchor each frame, returning empty when an entity-bound
 * effect cannot be placed. describeTarget renders whichever anchor is set as text.
 */
package com.renlalia.geraddon.vfx.evolution;

import com.renlalia.geraddon.utils.EntityTools;
import com.renlalia.geraddon.utils.RandomTools;

import java.util.Optional;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.vector.Vector3d;

public abstract class EvolutionPositionedEffectInstance {

    private final Vector3d fixedCenter;
    /**
     * Boxed so that null can mark a position-anchored instance.
     */
    private final Integer entityId;
    private final double forwardOffset;

    public final int duration;
    public final long seed;

    private int age;

    protected EvolutionPositionedEffectInstance(Vector3d center, int duration) {
        this(center, duration, RandomTools.randomInt());
    }

    protected EvolutionPositionedEffectInstance(Vector3d center, int duration, long seed) {
        fixedCenter = center;
        entityId = null;
        forwardOffset = 0.0D;
        this.duration = duration;
        this.seed = seed;

        age = 0;
    }

    protected EvolutionPositionedEffectInstance(int entityId, int duration, double forwardOffset) {
        this(entityId, duration, forwardOffset, RandomTools.randomInt());
    }

    protected EvolutionPositionedEffectInstance(int entityId, int duration, double forwardOffset, long seed) {
        fixedCenter = null;
        this.entityId = entityId;
        this.forwardOffset = forwardOffset;
        this.duration = duration;
        this.seed = seed;

        age = 0;
    }

    public boolean tick() {
        age++;
        return isFinished();
    }

    /**
     * With a duration of zero this is already true before the first tick.
     */
    public boolean isFinished() {
        return age >= duration;
    }

    public float getProgress(float partialTicks) {
        return Math.min((age + partialTicks) / duration, 1f);
    }

    public float getTime(float partialTicks) {
        return age + partialTicks;
    }

    /**
     * A fixed center wins; otherwise the entity position is read at the partial tick and, if an
     * offset is set, moved along the horizontal look. E.g. an entity at (10, 64, 5) facing (1, 0,
     * 0) with offset 2 gives (12, 64, 5); with no look vector the zero vector leaves the center
     * unchanged.
     */
    public Optional<Vector3d> getCenter(ClientWorld world, float partialTicks) {
        if (fixedCenter != null) {
            return Optional.of(fixedCenter);
        }

        if (world == null || entityId == null) {
            return Optional.empty();
        }

        Optional<Vector3d> center = EntityTools.getEntityPosition(world, entityId, partialTicks);
        if (center.isPresent() && forwardOffset != 0.0D) {
            Vector3d forward = EntityTools.getEntityHorizontalLook(world, entityId, partialTicks).orElse(Vector3d.field_186680_a);
            return Optional.of(center.get().func_178787_e(forward.func_186678_a(forwardOffset)));
        }

        return center;
    }

    public String describeTarget() {
        if (fixedCenter != null) {
            return "position(" + fixedCenter.field_72450_a + "," + fixedCenter.field_72448_b + "," + fixedCenter.field_72449_c + ")";
        }

        return "entityId=" + entityId;
    }
}
