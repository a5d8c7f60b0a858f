// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagFloat (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import net.minecraft.util.math.MathHelper;

/** A float tag. */
public class NBTTagFloat extends NBTPrimitive {

    private float data;

    NBTTagFloat() {
    }

    public NBTTagFloat(float data) {
        this.data = data;
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeFloat(data);
    }

    @Override
    void read(DataInput input, int depth) throws IOException {
        data = input.readFloat();
    }

    @Override
    public byte func_74732_a() {
        return 5;
    }

    @Override
    public String toString() {
        return data + "f";
    }

    @Override
    public NBTTagFloat func_74737_b() {
        return new NBTTagFloat(data);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && Float.compare(((NBTTagFloat) other).data, data) == 0;
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Float.floatToIntBits(data);
    }

    @Override
    public long func_150291_c() {
        return (long) Math.floor(data);
    }

    @Override
    public int func_150287_d() {
        return MathHelper.func_76141_d(data);
    }

    @Override
    public short func_150289_e() {
        return (short) (MathHelper.func_76141_d(data) & 0xFFFF);
    }

    @Override
    public byte func_150290_f() {
        return (byte) (MathHelper.func_76141_d(data) & 0xFF);
    }

    @Override
    public double func_150286_g() {
        return data;
    }

    @Override
    public float func_150288_h() {
        return data;
    }
}
