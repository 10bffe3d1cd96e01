// Stand-in for the stand mod's IStandAnimator: an animator that poses a stand model in place of its legacy action poses.
package com.github.standobyte.jojo.client.render.entity.animnew.stand;

import com.github.standobyte.jojo.client.render.entity.model.stand.HumanoidStandModel;
import com.github.standobyte.jojo.entity.stand.StandEntity;

public interface IStandAnimator {

    /** True if it posed the model (else the model's own poses are used). */
    boolean poseStand(StandEntity entity, HumanoidStandModel<?> model, StandPoseData pose, float ticks, float yRotOffsetDeg, float xRotDeg);
}
