// Stand-in for the stand mod's ModelPose: a fixed pose, the rotations of some of a model's parts.
package com.github.standobyte.jojo.client.render.entity.pose;

import net.minecraft.entity.Entity;
import net.minecraft.util.HandSide;

public class ModelPose<T extends Entity> implements IModelPose<T> {
    final RotationAngle[] rotations;

    public ModelPose(RotationAngle... rotations) {
        this.rotations = rotations;
    }

    @Override
    public void poseModel(float time, T entity, float ticks, float yRotOffsetDeg, float xRotDeg, HandSide side) {
        for (RotationAngle angle : rotations) {
            angle.modelRenderer.field_78795_f = angle.angleX;
            angle.modelRenderer.field_78796_g = angle.angleY;
            angle.modelRenderer.field_78808_h = angle.angleZ;
        }
    }
}
