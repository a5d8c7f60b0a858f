// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagIntArray (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** A int array tag (length as int, then the elements). */
public class NBTTagIntArray extends NBTBase {

    private int[] data;

    NBTTagIntArray() {
    }

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int value : data) {
            output.writeInt(value);
        }
    }

    /**
     * Allocates the stream's length as is; Minecraft's read first charges that size to an
     * NBTSizeTracker, which throws past its limit.
     */
    @Override
    void read(DataInput input) throws IOException {
        int length = input.readInt();
        data = new int[length];
        for (int i = 0; i < length; i++) {
            data[i] = input.readInt();
        }
    }

    @Override
    public byte func_74732_a() {
        return 11;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(data[i]);
        }
        return sb.append(']').toString();
    }

    @Override
    public NBTTagIntArray func_74737_b() {
        return new NBTTagIntArray(data.clone());
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && Arrays.equals(data, ((NBTTagIntArray) other).data);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Arrays.hashCode(data);
    }

    /** getIntArray: the live array. */
    public int[] func_150302_c() {
        return data;
    }
}
