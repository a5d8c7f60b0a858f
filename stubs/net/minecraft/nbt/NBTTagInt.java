// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagInt (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A int tag. */
public class NBTTagInt extends NBTPrimitive {

    private int data;

    NBTTagInt() {
    }

    public NBTTagInt(int data) {
        this.data = data;
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeInt(data);
    }

    @Override
    void read(DataInput input, int depth) throws IOException {
        data = input.readInt();
    }

    @Override
    public byte func_74732_a() {
        return 3;
    }

    @Override
    public String toString() {
        return data + "";
    }

    @Override
    public NBTTagInt func_74737_b() {
        return new NBTTagInt(data);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && ((NBTTagInt) other).data == data;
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
        return data;
    }

    @Override
    public short func_150289_e() {
        return (short) (data & 0xFFFF);
    }

    @Override
    public byte func_150290_f() {
        return (byte) (data & 0xFF);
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
