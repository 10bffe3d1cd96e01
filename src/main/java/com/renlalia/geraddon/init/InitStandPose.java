/*
 * Declares the two custom stand poses that InitStands assigns to the evolution and life-shot
 * actions.
 */
package com.renlalia.geraddon.init;

import com.github.standobyte.jojo.entity.stand.StandPose;

public class InitStandPose {

    private InitStandPose() {

    }

    public static final StandPose EVOLUTION = new StandPose("evolution");
    public static final StandPose LIFE_SHOT = new StandPose("lifeShot");
}
