// Stand-in for the stand mod's WorldUtilCap: the stand mod's data kept per world (its time stops).
package com.github.standobyte.jojo.capability.world;

import net.minecraft.world.World;

public class WorldUtilCap {
    private final TimeStopHandler timeStopHandler;

    public WorldUtilCap(World world) {
        this.timeStopHandler = new TimeStopHandler(world);
    }

    public TimeStopHandler getTimeStopHandler() {
        return timeStopHandler;
    }
}
