// Stand-in for Minecraft's BlockRayTraceResult: a ray trace that hit a block, or missed.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

public class BlockRayTraceResult extends RayTraceResult {
    private final BlockPos pos;
    private final boolean miss;

    /** A hit on the block at pos, entering it at location. */
    public BlockRayTraceResult(Vector3d location, BlockPos pos) {
        this(location, pos, false);
    }

    private BlockRayTraceResult(Vector3d location, BlockPos pos, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    public static BlockRayTraceResult func_216352_a(Vector3d location, BlockPos pos) {
        return new BlockRayTraceResult(location, pos, true);
    }

    public BlockPos func_216350_a() {
        return pos;
    }

    @Override
    public Type func_216346_c() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
