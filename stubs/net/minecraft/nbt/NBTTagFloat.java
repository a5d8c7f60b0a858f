// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagFloat (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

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
    void read(DataInput input) throws IOException {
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

    /**
     * Equals via this box: NaN equals NaN, -0.0 differs from 0.0; Minecraft uses ==.
     */
    @Override
    Number value() {
        return data;
    }
}
