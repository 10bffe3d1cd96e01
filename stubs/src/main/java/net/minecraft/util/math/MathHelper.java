// Stand-in for Minecraft's MathHelper: the float/double helpers the callers use.
package net.minecraft.util.math;

import java.util.Random;

public final class MathHelper {
    private MathHelper() {
    }

    public static float func_76126_a(float radians) {
        return (float) Math.sin(radians);
    }

    public static float func_76135_e(float value) {
        return Math.abs(value);
    }

    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** A uniform double in [min, max); min when the range is empty. */
    public static double func_82716_a(Random random, double min, double max) {
        return min >= max ? min : min + random.nextDouble() * (max - min);
    }
}
