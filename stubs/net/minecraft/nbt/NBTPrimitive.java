// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTPrimitive (only what the mod calls).
package net.minecraft.nbt;

import net.minecraft.util.math.MathHelper;

/** A numeric tag, readable as any number type; floating values round down to whole ones. */
public abstract class NBTPrimitive extends NBTBase {

    /** The tag's value, boxed. */
    abstract Number value();

    private boolean isFloating() {
        return value() instanceof Double || value() instanceof Float;
    }

    /** getLong */
    public long func_150291_c() {
        return isFloating() ? (long) Math.floor(value().doubleValue()) : value().longValue();
    }

    /** getInt */
    public int func_150287_d() {
        return isFloating() ? MathHelper.func_76128_c(value().doubleValue()) : value().intValue();
    }

    /** getShort */
    public short func_150289_e() {
        return (short) func_150287_d();
    }

    /** getByte */
    public byte func_150290_f() {
        return (byte) func_150287_d();
    }

    /** getDouble */
    public double func_150286_g() {
        return value().doubleValue();
    }

    /** getFloat */
    public float func_150288_h() {
        return value().floatValue();
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && value().equals(((NBTPrimitive) other).value());
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ value().hashCode();
    }
}
