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

    /**
     * Reads with no size accounting; Minecraft's read also charges an NBTSizeTracker.
     */
    @Override
    void read(DataInput input) throws IOException {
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
    Number value() {
        return data;
    }
}
