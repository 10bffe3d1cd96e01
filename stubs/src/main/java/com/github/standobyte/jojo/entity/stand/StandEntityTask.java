// Stand-in for the stand mod's StandEntityTask: the action a stand carries out, its target, phase and tick within the phase.
package com.github.standobyte.jojo.entity.stand;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;

public class StandEntityTask {
    private final StandEntityAction action;
    private final ActionTarget target;
    StandEntityAction.Phase phase;
    int tick;
    int phaseTicks;

    StandEntityTask(StandEntityAction action, ActionTarget target) {
        this.action = action;
        this.target = target;
    }

    public StandEntityAction getAction() {
        return action;
    }

    public ActionTarget getTarget() {
        return target;
    }

    public StandEntityAction.Phase getPhase() {
        return phase;
    }

    /** Ticks passed in the current phase. */
    public int getTick() {
        return tick;
    }
}
