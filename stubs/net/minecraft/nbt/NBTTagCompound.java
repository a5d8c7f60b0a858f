// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagCompound (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Named tags by key (each written as type byte, name, payload; ended by a 0 byte). Getters answer a
 * missing or differently typed key with 0, "", an empty array or a new empty tag.
 */
public class NBTTagCompound extends NBTBase {

    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    /** tagMap */
    private final Map<String, NBTBase> field_74784_a = new HashMap<>();

    @Override
    void func_74734_a(DataOutput output) throws IOException {
        for (Map.Entry<String, NBTBase> entry : field_74784_a.entrySet()) {
            writeEntry(entry.getKey(), entry.getValue(), output);
        }
        output.writeByte(0);
    }

    /**
     * Reads nested tags with no depth or size limit; Minecraft's read charges an NBTSizeTracker
     * and throws once nesting passes 512 levels.
     */
    @Override
    void read(DataInput input) throws IOException {
        field_74784_a.clear();
        byte type;
        while ((type = input.readByte()) != 0) {
            String key = input.readUTF();
            // Type 12 is unknown here and throws, while Minecraft 1.12.2 reads it as a long array
            // tag.
            NBTBase tag = func_150284_a(type);
            if (tag == null) throw new IOException("Unknown NBT tag type " + type);
            tag.read(input);
            field_74784_a.put(key, tag);
        }
    }

    static void writeEntry(String key, NBTBase tag, DataOutput output) throws IOException {
        output.writeByte(tag.func_74732_a());
        if (tag.func_74732_a() != 0) {
            output.writeUTF(key);
            tag.func_74734_a(output);
        }
    }

    /** getKeySet */
    public Set<String> func_150296_c() {
        return field_74784_a.keySet();
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    /** setTag */
    public void func_74782_a(String key, NBTBase value) {
        field_74784_a.put(key, value);
    }

    /** setByte */
    public void func_74774_a(String key, byte value) {
        field_74784_a.put(key, new NBTTagByte(value));
    }

    /** setShort */
    public void func_74777_a(String key, short value) {
        field_74784_a.put(key, new NBTTagShort(value));
    }

    /** setInteger */
    public void func_74768_a(String key, int value) {
        field_74784_a.put(key, new NBTTagInt(value));
    }

    /** setLong */
    public void func_74772_a(String key, long value) {
        field_74784_a.put(key, new NBTTagLong(value));
    }

    /** setUniqueId: stored as two longs under key+"Most" and key+"Least". */
    public void func_186854_a(String key, UUID value) {
        func_74772_a(key + "Most", value.getMostSignificantBits());
        func_74772_a(key + "Least", value.getLeastSignificantBits());
    }

    /** getUniqueId */
    @Nullable
    public UUID func_186857_a(String key) {
        return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least"));
    }

    /** hasUniqueId */
    public boolean func_186855_b(String key) {
        return func_150297_b(key + "Most", 99) && func_150297_b(key + "Least", 99);
    }

    /** setFloat */
    public void func_74776_a(String key, float value) {
        field_74784_a.put(key, new NBTTagFloat(value));
    }

    /** setString */
    public void func_74778_a(String key, String value) {
        field_74784_a.put(key, new NBTTagString(value));
    }

    /** setByteArray */
    public void func_74773_a(String key, byte[] value) {
        field_74784_a.put(key, new NBTTagByteArray(value));
    }

    /** setIntArray */
    public void func_74783_a(String key, int[] value) {
        field_74784_a.put(key, new NBTTagIntArray(value));
    }

    /** setBoolean: stored as a byte 0 or 1. */
    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    /** getTag */
    @Nullable
    public NBTBase func_74781_a(String key) {
        return field_74784_a.get(key);
    }

    /** getTagId: the type of the tag under key, 0 if none. */
    public byte func_150299_b(String key) {
        NBTBase tag = field_74784_a.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    /** hasKey */
    public boolean func_74764_b(String key) {
        return field_74784_a.containsKey(key);
    }

    /** hasKey with a type; 99 matches any number type. */
    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        if (id == type) return true;
        return type == 99 && id >= 1 && id <= 6;
    }

    @Nullable
    private NBTPrimitive number(String key) {
        return func_150297_b(key, 99) ? (NBTPrimitive) field_74784_a.get(key) : null;
    }

    /** getByte */
    public byte func_74771_c(String key) {
        NBTPrimitive tag = number(key);
        return tag == null ? 0 : tag.func_150290_f();
    }

    /** getShort */
    public short func_74765_d(String key) {
        NBTPrimitive tag = number(key);
        return tag == null ? 0 : tag.func_150289_e();
    }

    /** getInteger */
    public int func_74762_e(String key) {
        NBTPrimitive tag = number(key);
        return tag == null ? 0 : tag.func_150287_d();
    }

    /** getLong */
    public long func_74763_f(String key) {
        NBTPrimitive tag = number(key);
        return tag == null ? 0L : tag.func_150291_c();
    }

    /** getFloat */
    public float func_74760_g(String key) {
        NBTPrimitive tag = number(key);
        return tag == null ? 0.0F : tag.func_150288_h();
    }

    /** getString */
    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? field_74784_a.get(key).func_150285_a_() : "";
    }

    /** getByteArray */
    public byte[] func_74770_j(String key) {
        return func_150297_b(key, 7) ? ((NBTTagByteArray) field_74784_a.get(key)).func_150292_c() : new byte[0];
    }

    /** getIntArray */
    public int[] func_74759_k(String key) {
        return func_150297_b(key, 11) ? ((NBTTagIntArray) field_74784_a.get(key)).func_150302_c() : new int[0];
    }

    /** getCompoundTag: the compound under key, or a new empty one (not stored). */
    public NBTTagCompound func_74775_l(String key) {
        return func_150297_b(key, 10) ? (NBTTagCompound) field_74784_a.get(key) : new NBTTagCompound();
    }

    /** getTagList: the list under key if its elements have the type (or it is empty), else a new empty list. */
    public NBTTagList func_150295_c(String key, int type) {
        if (func_150299_b(key) == 9) {
            NBTTagList list = (NBTTagList) field_74784_a.get(key);
            if (!list.func_82582_d() && list.func_150303_d() != type) return new NBTTagList();
            return list;
        }
        return new NBTTagList();
    }

    /** getBoolean */
    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    /**
     * Keys come out in HashMap order; Minecraft sorts them first when its logger has debug
     * enabled.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (String key : field_74784_a.keySet()) {
            if (sb.length() != 1) sb.append(',');
            sb.append(SIMPLE_KEY.matcher(key).matches() ? key : NBTTagString.func_193588_a(key));
            sb.append(':').append(field_74784_a.get(key));
        }
        return sb.append('}').toString();
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : field_74784_a.entrySet()) {
            copy.func_74782_a(entry.getKey(), entry.getValue().func_74737_b());
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && field_74784_a.equals(((NBTTagCompound) other).field_74784_a);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ field_74784_a.hashCode();
    }
}
