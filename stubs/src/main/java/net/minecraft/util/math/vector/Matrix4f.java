// Stand-in for Minecraft's Matrix4f: a row-major float 4x4 matrix (rotation, translation, scale, perspective).
package net.minecraft.util.math.vector;

public final class Matrix4f {
    /** Row-major: m[row * 4 + column]. */
    final float[] m = new float[16];

    public Matrix4f() {
    }

    /** Rotation matrix of a unit quaternion. */
    public Matrix4f(Quaternion q) {
        float i = q.i, j = q.j, k = q.k, r = q.r;
        m[0] = 1.0F - 2.0F * (j * j + k * k);
        m[1] = 2.0F * (i * j - k * r);
        m[2] = 2.0F * (i * k + j * r);
        m[4] = 2.0F * (i * j + k * r);
        m[5] = 1.0F - 2.0F * (i * i + k * k);
        m[6] = 2.0F * (j * k - i * r);
        m[8] = 2.0F * (i * k - j * r);
        m[9] = 2.0F * (j * k + i * r);
        m[10] = 1.0F - 2.0F * (i * i + j * j);
        m[15] = 1.0F;
    }

    public Matrix4f func_226601_d_() {
        Matrix4f copy = new Matrix4f();
        System.arraycopy(m, 0, copy.m, 0, 16);
        return copy;
    }

    /** This = this * other (other applies first). */
    public void func_226595_a_(Matrix4f other) {
        float[] a = m.clone();
        float[] b = other.m;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                m[row * 4 + col] = a[row * 4] * b[col] + a[row * 4 + 1] * b[4 + col]
                        + a[row * 4 + 2] * b[8 + col] + a[row * 4 + 3] * b[12 + col];
            }
        }
    }

    public static Matrix4f func_226593_a_(float x, float y, float z) {
        Matrix4f s = new Matrix4f();
        s.m[0] = x;
        s.m[5] = y;
        s.m[10] = z;
        s.m[15] = 1.0F;
        return s;
    }

    public static Matrix4f func_226599_b_(float x, float y, float z) {
        Matrix4f t = func_226593_a_(1.0F, 1.0F, 1.0F);
        t.m[3] = x;
        t.m[7] = y;
        t.m[11] = z;
        return t;
    }

    /** OpenGL perspective projection; fov is the vertical field of view in degrees. */
    public static Matrix4f func_195876_a(double fov, float aspect, float near, float far) {
        float f = (float) (1.0D / Math.tan(Math.toRadians(fov) / 2.0D));
        Matrix4f p = new Matrix4f();
        p.m[0] = f / aspect;
        p.m[5] = f;
        p.m[10] = (far + near) / (near - far);
        p.m[11] = 2.0F * far * near / (near - far);
        p.m[14] = -1.0F;
        return p;
    }
}
