// Stand-in for Minecraft 1.12.2's net.minecraft.util.math.Vec3d (only what the mod calls).
package net.minecraft.util.math;

/** An immutable double vector. */
public class Vec3d {

    /** x */
    public final double field_72450_a;
    /** y */
    public final double field_72448_b;
    /** z */
    public final double field_72449_c;

    /**
     * Vanilla turns a -0.0 component into 0.0 here; this stub keeps it, so equals with
     * Double.compare tells -0.0 from 0.0.
     */
    public Vec3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Vec3d)) return false;
        Vec3d v = (Vec3d) other;
        return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0
                && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(field_72450_a);
        int result = (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(field_72448_b);
        result = 31 * result + (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(field_72449_c);
        return 31 * result + (int) (bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
    }
}
