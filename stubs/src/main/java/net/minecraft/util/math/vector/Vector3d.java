// Stand-in for Minecraft's Vector3d: an immutable double 3-vector with the arithmetic the callers use.
package net.minecraft.util.math.vector;

public class Vector3d {
    public static final Vector3d field_186680_a = new Vector3d(0.0D, 0.0D, 0.0D);
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;
    /** Mapped names of the same coordinates. */
    public final double x;
    public final double y;
    public final double z;

    public Vector3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3d(Vector3f v) {
        this(v.func_195899_a(), v.func_195900_b(), v.func_195902_c());
    }

    public Vector3d func_178787_e(Vector3d v) {
        return new Vector3d(field_72450_a + v.field_72450_a, field_72448_b + v.field_72448_b, field_72449_c + v.field_72449_c);
    }

    public Vector3d func_178788_d(Vector3d v) {
        return new Vector3d(field_72450_a - v.field_72450_a, field_72448_b - v.field_72448_b, field_72449_c - v.field_72449_c);
    }

    public Vector3d func_186678_a(double f) {
        return new Vector3d(field_72450_a * f, field_72448_b * f, field_72449_c * f);
    }

    /** Unit vector; a (near) zero vector gives ZERO. */
    public Vector3d func_72432_b() {
        double len = Math.sqrt(func_189985_c());
        return len < 1.0E-4D ? field_186680_a : func_186678_a(1.0D / len);
    }

    public double func_72430_b(Vector3d v) {
        return field_72450_a * v.field_72450_a + field_72448_b * v.field_72448_b + field_72449_c * v.field_72449_c;
    }

    public Vector3d func_72431_c(Vector3d v) {
        return new Vector3d(field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b,
                field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c,
                field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a);
    }

    public double func_189985_c() {
        return func_72430_b(this);
    }

    public double func_72438_d(Vector3d v) {
        return Math.sqrt(func_72436_e(v));
    }

    public double func_72436_e(Vector3d v) {
        return func_178788_d(v).func_189985_c();
    }
}
