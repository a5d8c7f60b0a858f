// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTBase (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A tag of the NBT binary format. Type ids: 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double,
 * 7 byte array, 8 string, 9 list, 10 compound, 11 int array.
 */
public abstract class NBTBase {

    /** write: the payload, without type or name. */
    abstract void func_74734_a(DataOutput output) throws IOException;

    /** read: the payload. */
    abstract void read(DataInput input) throws IOException;

    @Override
    public abstract String toString();

    /** getId */
    public abstract byte func_74732_a();

    /** createNewByType */
    protected static NBTBase func_150284_a(byte id) {
        switch (id) {
            case 0: return new NBTTagEnd();
            case 1: return new NBTTagByte();
            case 2: return new NBTTagShort();
            case 3: return new NBTTagInt();
            case 4: return new NBTTagLong();
            case 5: return new NBTTagFloat();
            case 6: return new NBTTagDouble();
            case 7: return new NBTTagByteArray();
            case 8: return new NBTTagString();
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            case 11: return new NBTTagIntArray();
            default: return null;
        }
    }

    /** copy: a deep copy. */
    public abstract NBTBase func_74737_b();

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTBase && func_74732_a() == ((NBTBase) other).func_74732_a();
    }

    @Override
    public int hashCode() {
        return func_74732_a();
    }

    /** getString: the tag's text form (a string tag gives its plain value). */
    protected String func_150285_a_() {
        return toString();
    }
}
