// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.CompressedStreamTools (only what the mod calls).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Reads and writes a root compound in the NBT binary format, plain or gzip-compressed. */
public class CompressedStreamTools {

    private CompressedStreamTools() {
    }

    /** readCompressed: a gzip-compressed root compound. */
    public static NBTTagCompound func_74796_a(InputStream input) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(input)))) {
            return func_74794_a(data);
        }
    }

    /** writeCompressed: the compound gzip-compressed; closes the stream. */
    public static void func_74799_a(NBTTagCompound compound, OutputStream output) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(output)))) {
            func_74800_a(compound, data);
        }
    }

    /** read: an uncompressed root compound from a stream. */
    public static NBTTagCompound func_74794_a(DataInputStream input) throws IOException {
        return func_152456_a(input);
    }

    /** read: an uncompressed root compound. */
    public static NBTTagCompound func_152456_a(DataInput input) throws IOException {
        byte type = input.readByte();
        input.readUTF();
        NBTBase tag = NBTBase.func_150284_a(type);
        tag.read(input);
        return (NBTTagCompound) tag;
    }

    /** write: the root compound (type 10, empty name, payload). */
    public static void func_74800_a(NBTTagCompound compound, DataOutput output) throws IOException {
        NBTTagCompound.writeEntry("", compound, output);
    }
}
