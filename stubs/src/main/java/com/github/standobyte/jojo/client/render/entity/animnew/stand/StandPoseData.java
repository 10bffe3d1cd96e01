// Stand-in for the stand mod's StandPoseData: what a stand's model is posed from (its pose, task phase and phase completion).
package com.github.standobyte.jojo.client.render.entity.animnew.stand;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandPose;

public class StandPoseData {
    public final StandPose standPose;
    public final StandEntityAction.Phase phase;
    public final float phaseCompletion;

    public StandPoseData(StandPose standPose, StandEntityAction.Phase phase, float phaseCompletion) {
        this.standPose = standPose;
        this.phase = phase;
        this.phaseCompletion = phaseCompletion;
    }
}
