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

    /**
     * Reads with no size accounting; Minecraft's read also charges an NBTSizeTracker.
     */
    @Override
    void read(DataInput input) throws IOException {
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
    Number value() {
        return data;
    }
}
