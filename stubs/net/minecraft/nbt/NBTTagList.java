// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagList (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** A list of tags that all have the same type (element type byte, int count, then the payloads). */
public class NBTTagList extends NBTBase implements Iterable<NBTBase> {

    private static final Logger LOGGER = LogManager.getLogger();

    /** tagList */
    private List<NBTBase> field_74747_a = new ArrayList<>();
    /** tagType: the element type, 0 while empty. */
    private byte field_74746_b = 0;

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        field_74746_b = field_74747_a.isEmpty() ? 0 : field_74747_a.get(0).func_74732_a();
        output.writeByte(field_74746_b);
        output.writeInt(field_74747_a.size());
        for (NBTBase tag : field_74747_a) {
            tag.func_74734_a(output);
        }
    }

    @Override
    void read(DataInput input) throws IOException {
        field_74746_b = input.readByte();
        int count = input.readInt();
        field_74747_a = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            NBTBase tag = func_150284_a(field_74746_b);
            tag.read(input);
            field_74747_a.add(tag);
        }
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < field_74747_a.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(field_74747_a.get(i));
        }
        return sb.append(']').toString();
    }

    /** appendTag: adds a tag; a tag of another type than the list's is refused with a warning. */
    public void func_74742_a(NBTBase tag) {
        if (tag.func_74732_a() == 0) {
            LOGGER.warn("Invalid TagEnd added to ListTag");
            return;
        }
        if (field_74746_b == 0) {
            field_74746_b = tag.func_74732_a();
        } else if (field_74746_b != tag.func_74732_a()) {
            LOGGER.warn("Adding mismatching tag types to tag list");
            return;
        }
        field_74747_a.add(tag);
    }

    /** hasNoTags */
    public boolean func_82582_d() {
        return field_74747_a.isEmpty();
    }

    /** getCompoundTagAt: the compound at an index, or a new empty one. */
    public NBTTagCompound func_150305_b(int index) {
        if (index >= 0 && index < field_74747_a.size()) {
            NBTBase tag = field_74747_a.get(index);
            if (tag.func_74732_a() == 10) return (NBTTagCompound) tag;
        }
        return new NBTTagCompound();
    }

    /** get: the tag at an index, or an end tag. */
    public NBTBase func_179238_g(int index) {
        return index >= 0 && index < field_74747_a.size() ? field_74747_a.get(index) : new NBTTagEnd();
    }

    /** tagCount */
    public int func_74745_c() {
        return field_74747_a.size();
    }

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList copy = new NBTTagList();
        copy.field_74746_b = field_74746_b;
        for (NBTBase tag : field_74747_a) {
            copy.field_74747_a.add(tag.func_74737_b());
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        if (!super.equals(other)) return false;
        NBTTagList list = (NBTTagList) other;
        return field_74746_b == list.field_74746_b && field_74747_a.equals(list.field_74747_a);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ field_74747_a.hashCode();
    }

    /** getTagType */
    public int func_150303_d() {
        return field_74746_b;
    }

    @Override
    public Iterator<NBTBase> iterator() {
        return field_74747_a.iterator();
    }
}
