// Stand-in for the stand mod's TimeStop: stops time around the user for a while (a TimeStopInstance in the world's capability).
package com.github.standobyte.jojo.action.stand;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.capability.world.TimeStopInstance;
import com.github.standobyte.jojo.capability.world.WorldUtilCapProvider;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

public class TimeStop extends StandAction {
    private final int timeStopTicks;

    public TimeStop(StandAction.Builder builder, int timeStopTicks) {
        super(builder);
        this.timeStopTicks = timeStopTicks;
    }

    @Override
    public void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
        if (!world.isClientSide) {
            WorldUtilCapProvider.getWorldCap(world).getTimeStopHandler().addTimeStop(new TimeStopInstance(user, world.getGameTime(), timeStopTicks));
        }
    }
}
