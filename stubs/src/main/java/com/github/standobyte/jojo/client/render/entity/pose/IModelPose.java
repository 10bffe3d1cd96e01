// Stand-in for the stand mod's IModelPose: a pose of a model's parts at a point (0 to 1) of its time.
package com.github.standobyte.jojo.client.render.entity.pose;

import net.minecraft.entity.Entity;
import net.minecraft.util.HandSide;

public interface IModelPose<T extends Entity> {

    void poseModel(float time, T entity, float ticks, float yRotOffsetDeg, float xRotDeg, HandSide side);
}
