// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagShort (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A short tag. */
public class NBTTagShort extends NBTPrimitive {

    private short data;

    NBTTagShort() {
    }

    public NBTTagShort(short data) {
        this.data = data;
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeShort(data);
    }

    @Override
    void read(DataInput input, int depth) throws IOException {
        data = input.readShort();
    }

    @Override
    public byte func_74732_a() {
        return 2;
    }

    @Override
    public String toString() {
        return data + "s";
    }

    @Override
    public NBTTagShort func_74737_b() {
        return new NBTTagShort(data);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && ((NBTTagShort) other).data == data;
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ data;
    }

    @Override
    public long func_150291_c() {
        return (long) data;
    }

    @Override
    public int func_150287_d() {
        return (int) data;
    }

    @Override
    public short func_150289_e() {
        return data;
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
