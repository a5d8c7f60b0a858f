// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagString (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/** A string tag (written as modified UTF-8). */
public class NBTTagString extends NBTBase {

    private String data;

    public NBTTagString() {
        this("");
    }

    public NBTTagString(String data) {
        this.data = Objects.requireNonNull(data, "Null string not allowed");
    }

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        output.writeUTF(data);
    }

    /**
     * Reads with no size accounting; Minecraft's read also charges an NBTSizeTracker for the
     * string.
     */
    @Override
    void read(DataInput input) throws IOException {
        data = input.readUTF();
    }

    @Override
    public byte func_74732_a() {
        return 8;
    }

    @Override
    public String toString() {
        return func_193588_a(data);
    }

    /** quoteAndEscape */
    public static String func_193588_a(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '"') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    @Override
    public NBTTagString func_74737_b() {
        return new NBTTagString(data);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && data.equals(((NBTTagString) other).data);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ data.hashCode();
    }

    @Override
    public String func_150285_a_() {
        return data;
    }
}
