// Stand-in for Minecraft's RayTraceContext: the segment (and modes) a block ray trace follows.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

public class RayTraceContext {
    private final Vector3d from;
    private final Vector3d to;

    public RayTraceContext(Vector3d from, Vector3d to, BlockMode blockMode, FluidMode fluidMode, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vector3d func_222253_b() {
        return from;
    }

    public Vector3d func_222250_a() {
        return to;
    }

    public enum BlockMode {
        COLLIDER
    }

    public enum FluidMode {
        NONE
    }
}
