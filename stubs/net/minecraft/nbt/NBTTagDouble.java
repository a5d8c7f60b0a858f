// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagDouble (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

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
    void read(DataInput input) throws IOException {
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

    /**
     * Equals via this box: NaN equals NaN, -0.0 differs from 0.0; Minecraft uses ==.
     */
    @Override
    Number value() {
        return data;
    }
}
