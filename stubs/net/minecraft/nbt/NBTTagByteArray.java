// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagByteArray (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** A byte array tag (length as int, then the elements). */
public class NBTTagByteArray extends NBTBase {

    private byte[] data;

    NBTTagByteArray() {
    }

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeInt(data.length);
        output.write(data);
    }

    /**
     * Allocates the stream's length as is; Minecraft's read first charges that size to an
     * NBTSizeTracker, which throws past its limit.
     */
    @Override
    void read(DataInput input) throws IOException {
        int length = input.readInt();
        data = new byte[length];
        input.readFully(data);
    }

    @Override
    public byte func_74732_a() {
        return 7;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(data[i]).append("B");
        }
        return sb.append(']').toString();
    }

    @Override
    public NBTTagByteArray func_74737_b() {
        return new NBTTagByteArray(data.clone());
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && Arrays.equals(data, ((NBTTagByteArray) other).data);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Arrays.hashCode(data);
    }

    /** getByteArray: the live array. */
    public byte[] func_150292_c() {
        return data;
    }
}
