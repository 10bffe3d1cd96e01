// Stand-in for Minecraft's RayTraceResult: where a ray trace ended and what it hit.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

public abstract class RayTraceResult {
    protected final Vector3d location;

    protected RayTraceResult(Vector3d location) {
        this.location = location;
    }

    public Vector3d func_216347_e() {
        return location;
    }

    public abstract Type func_216346_c();

    public enum Type {
        MISS, BLOCK
    }
}
