// Stand-in for the stand mod's WorldUtilCapProvider: the capability key of its per-world data, attached on first use.
package com.github.standobyte.jojo.capability.world;

import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;

public class WorldUtilCapProvider {
    public static final Capability<WorldUtilCap> CAPABILITY = new Capability<>();

    public static WorldUtilCap getWorldCap(World world) {
        WorldUtilCap cap = world.getCapability(CAPABILITY).orElse(null);
        if (cap == null) {
            cap = new WorldUtilCap(world);
            world.attachCapability(CAPABILITY, cap);
        }
        return cap;
    }
}
