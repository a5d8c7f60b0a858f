// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagInt (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** An int tag. */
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

    /**
     * Reads with no size accounting; Minecraft's read also charges an NBTSizeTracker.
     */
    @Override
    void read(DataInput input) throws IOException {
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
    Number value() {
        return data;
    }
}
