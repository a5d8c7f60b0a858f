// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagLong (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A long tag. */
public class NBTTagLong extends NBTPrimitive {

    private long data;

    NBTTagLong() {
    }

    public NBTTagLong(long data) {
        this.data = data;
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeLong(data);
    }

    @Override
    void read(DataInput input, int depth) throws IOException {
        data = input.readLong();
    }

    @Override
    public byte func_74732_a() {
        return 4;
    }

    @Override
    public String toString() {
        return data + "L";
    }

    @Override
    public NBTTagLong func_74737_b() {
        return new NBTTagLong(data);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && ((NBTTagLong) other).data == data;
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ (int) (data ^ data >>> 32);
    }

    @Override
    public long func_150291_c() {
        return data;
    }

    @Override
    public int func_150287_d() {
        return (int) data;
    }

    @Override
    public short func_150289_e() {
        return (short) ((int) data & 0xFFFF);
    }

    @Override
    public byte func_150290_f() {
        return (byte) ((int) data & 0xFF);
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
