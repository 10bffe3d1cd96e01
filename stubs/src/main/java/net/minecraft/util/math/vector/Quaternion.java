// Stand-in for Minecraft's Quaternion: a rotation about an axis (i, j, k, r components).
package net.minecraft.util.math.vector;

public final class Quaternion {
    final float i;
    final float j;
    final float k;
    final float r;

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        double half = (degrees ? Math.toRadians(angle) : angle) / 2.0D;
        float s = (float) Math.sin(half);
        this.i = axis.func_195899_a() * s;
        this.j = axis.func_195900_b() * s;
        this.k = axis.func_195902_c() * s;
        this.r = (float) Math.cos(half);
    }
}
