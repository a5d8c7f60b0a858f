// Stand-in for Minecraft 1.12.2's net.minecraft.util.math.Vec3i (only what the mod calls).
package net.minecraft.util.math;

/** An immutable integer vector, ordered by y, then z, then x. */
public class Vec3i implements Comparable<Vec3i> {

    private final int field_177962_a;
    private final int field_177960_b;
    private final int field_177961_c;

    public Vec3i(int x, int y, int z) {
        this.field_177962_a = x;
        this.field_177960_b = y;
        this.field_177961_c = z;
    }

    public Vec3i(double x, double y, double z) {
        this(MathHelper.func_76128_c(x), MathHelper.func_76128_c(y), MathHelper.func_76128_c(z));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Vec3i)) return false;
        Vec3i v = (Vec3i) other;
        return func_177958_n() == v.func_177958_n() && func_177956_o() == v.func_177956_o()
                && func_177952_p() == v.func_177952_p();
    }

    @Override
    public int hashCode() {
        return (func_177956_o() + func_177952_p() * 31) * 31 + func_177958_n();
    }

    @Override
    public int compareTo(Vec3i other) {
        if (func_177956_o() != other.func_177956_o()) return func_177956_o() - other.func_177956_o();
        if (func_177952_p() != other.func_177952_p()) return func_177952_p() - other.func_177952_p();
        return func_177958_n() - other.func_177958_n();
    }

    /** getX */
    public int func_177958_n() {
        return field_177962_a;
    }

    /** getY */
    public int func_177956_o() {
        return field_177960_b;
    }

    /** getZ */
    public int func_177952_p() {
        return field_177961_c;
    }

    /** distanceSq to a point. */
    public double func_177954_c(double x, double y, double z) {
        double dx = func_177958_n() - x;
        double dy = func_177956_o() - y;
        double dz = func_177952_p() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        // The name is fixed as Vec3i, so a BlockPos prints as Vec3i{x=1, y=2, z=3}; vanilla's
        // MoreObjects helper uses the runtime class name, giving BlockPos{x=1, y=2, z=3}.
        return "Vec3i{x=" + func_177958_n() + ", y=" + func_177956_o() + ", z=" + func_177952_p() + "}";
    }
}
