// Stand-in for the stand mod's TimeStopHandler: the time stops of a world; each ends when its ticks have passed or when resumed.
package com.github.standobyte.jojo.capability.world;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.World;
import stubs.host.Log;

public class TimeStopHandler {
    private final World world;
    private final List<TimeStopInstance> instances = new ArrayList<>();

    public TimeStopHandler(World world) {
        this.world = world;
    }

    public void addTimeStop(TimeStopInstance instance) {
        instances.add(instance);
        Log.line("time stop " + instance.getUser().getId() + " until " + instance.getEndTick());
    }

    public Stream<TimeStopInstance> getAllTimeStopInstances() {
        return instances.stream();
    }

    /** Each server tick: the time stops whose ticks have passed end. */
    public void tick() {
        for (TimeStopInstance instance : new ArrayList<>(instances)) {
            if (world.getGameTime() >= instance.getEndTick()) {
                resumeTime(world, instance);
            }
        }
    }

    public static void resumeTime(World world, TimeStopInstance instance) {
        if (WorldUtilCapProvider.getWorldCap(world).getTimeStopHandler().instances.remove(instance)) {
            Log.line("time resumes " + instance.getUser().getId());
        }
    }
}
