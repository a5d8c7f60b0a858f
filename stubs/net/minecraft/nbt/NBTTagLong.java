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

    /**
     * Reads with no size accounting; Minecraft's read also charges an NBTSizeTracker.
     */
    @Override
    void read(DataInput input) throws IOException {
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
    Number value() {
        return data;
    }
}
