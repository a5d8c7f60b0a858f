// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagDouble (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import net.minecraft.util.math.MathHelper;

/** A double tag. */
public class NBTTagDouble extends NBTPrimitive {

    private double data;

    NBTTagDouble() {
    }

    public NBTTagDouble(double data) {
        this.data = data;
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeDouble(data);
    }

    @Override
    void read(DataInput input, int depth) throws IOException {
        data = input.readDouble();
    }

    @Override
    public byte func_74732_a() {
        return 6;
    }

    @Override
    public String toString() {
        return data + "d";
    }

    @Override
    public NBTTagDouble func_74737_b() {
        return new NBTTagDouble(data);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && Double.compare(((NBTTagDouble) other).data, data) == 0;
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ (int) (Double.doubleToLongBits(data) ^ Double.doubleToLongBits(data) >>> 32);
    }

    @Override
    public long func_150291_c() {
        return (long) Math.floor(data);
    }

    @Override
    public int func_150287_d() {
        return MathHelper.func_76128_c(data);
    }

    @Override
    public short func_150289_e() {
        return (short) (MathHelper.func_76128_c(data) & 0xFFFF);
    }

    @Override
    public byte func_150290_f() {
        return (byte) (MathHelper.func_76128_c(data) & 0xFF);
    }

    @Override
    public double func_150286_g() {
        return data;
    }

    @Override
    public float func_150288_h() {
        return (float) data;
    }
}
