// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagByte (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A byte tag. */
public class NBTTagByte extends NBTPrimitive {

    private byte data;

    NBTTagByte() {
    }

    public NBTTagByte(byte data) {
        this.data = data;
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeByte(data);
    }

    @Override
    void read(DataInput input, int depth) throws IOException {
        data = input.readByte();
    }

    @Override
    public byte func_74732_a() {
        return 1;
    }

    @Override
    public String toString() {
        return data + "b";
    }

    @Override
    public NBTTagByte func_74737_b() {
        return new NBTTagByte(data);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && ((NBTTagByte) other).data == data;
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
        return (short) ((int) data & 0xFFFF);
    }

    @Override
    public byte func_150290_f() {
        return data;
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
