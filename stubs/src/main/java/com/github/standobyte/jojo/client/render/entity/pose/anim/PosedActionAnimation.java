// Stand-in for the stand mod's PosedActionAnimation: the poses of one stand action, one per task phase, idle otherwise.
package com.github.standobyte.jojo.client.render.entity.pose.anim;

import java.util.EnumMap;
import java.util.Map;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.pose.IModelPose;

import net.minecraft.entity.Entity;
import net.minecraft.util.HandSide;

public class PosedActionAnimation<T extends Entity> {
    private final Map<StandEntityAction.Phase, IModelPose<T>> phasePoses;
    private final IModelPose<T> idlePose;

    private PosedActionAnimation(Map<StandEntityAction.Phase, IModelPose<T>> phasePoses, IModelPose<T> idlePose) {
        this.phasePoses = phasePoses;
        this.idlePose = idlePose;
    }

    /** Poses the model for the phase at its completion (0 to 1). */
    public void animate(StandEntityAction.Phase phase, float phaseCompletion, T entity, float ticks, float yRotOffsetDeg, float xRotDeg,
            HandSide side) {
        IModelPose<T> pose = phase != null ? phasePoses.get(phase) : null;
        (pose != null ? pose : idlePose).poseModel(phaseCompletion, entity, ticks, yRotOffsetDeg, xRotDeg, side);
    }

    public static class Builder<T extends Entity> {
        private final Map<StandEntityAction.Phase, IModelPose<T>> phasePoses = new EnumMap<>(StandEntityAction.Phase.class);

        public PosedActionAnimation.Builder<T> addPose(StandEntityAction.Phase phase, IModelPose<T> pose) {
            phasePoses.put(phase, pose);
            return this;
        }

        public PosedActionAnimation<T> build(IModelPose<T> idlePose) {
            return new PosedActionAnimation<>(phasePoses, idlePose);
        }
    }
}
