// Stand-in for the stand mod's TimeStopInstance: one time stop, by whom, from which game tick, for how many ticks.
package com.github.standobyte.jojo.capability.world;

import net.minecraft.entity.LivingEntity;

public class TimeStopInstance {
    private final LivingEntity user;
    private final long startTick;
    private final int ticks;

    public TimeStopInstance(LivingEntity user, long startTick, int ticks) {
        this.user = user;
        this.startTick = startTick;
        this.ticks = ticks;
    }

    public LivingEntity getUser() {
        return user;
    }

    public long getEndTick() {
        return startTick + ticks;
    }
}
