// Stand-in for Minecraft 1.12.2's net.minecraft.util.BitArray (only what the mod calls).
package net.minecraft.util;

/**
 * Fixed-width unsigned entries packed into longs, low bits first; an entry may straddle two longs.
 */
public class BitArray {

    /** longArray */
    private final long[] field_188145_a;
    /** bitsPerEntry */
    private final int field_188146_b;
    /** maxEntryValue */
    private final long field_188147_c;
    /** arraySize */
    private final int field_188148_d;

    public BitArray(int bitsPerEntry, int arraySize) {
        this.field_188148_d = arraySize;
        this.field_188146_b = bitsPerEntry;
        this.field_188147_c = (1L << bitsPerEntry) - 1L;
        this.field_188145_a = new long[(int) (((long) arraySize * bitsPerEntry + 63L) / 64L)];
    }

    /** setAt */
    public void func_188141_a(int index, int value) {
        // Vanilla throws IllegalArgumentException for an index outside the size or a value above
        // the max entry value; this stub checks neither and just masks the value to its low bits.
        int bitIndex = index * field_188146_b;
        int start = bitIndex >> 6;
        int end = ((index + 1) * field_188146_b - 1) >> 6;
        int offset = bitIndex & 63;
        field_188145_a[start] = field_188145_a[start] & ~(field_188147_c << offset) | ((long) value & field_188147_c) << offset;
        if (start != end) {
            int written = 64 - offset;
            int rest = field_188146_b - written;
            field_188145_a[end] = field_188145_a[end] >>> rest << rest | ((long) value & field_188147_c) >> written;
        }
    }

    /** getAt */
    public int func_188142_a(int index) {
        int bitIndex = index * field_188146_b;
        int start = bitIndex >> 6;
        int end = ((index + 1) * field_188146_b - 1) >> 6;
        int offset = bitIndex & 63;
        if (start == end) {
            return (int) (field_188145_a[start] >>> offset & field_188147_c);
        }
        return (int) ((field_188145_a[start] >>> offset | field_188145_a[end] << (64 - offset)) & field_188147_c);
    }

    /** getBackingLongArray: the live packed array. */
    public long[] func_188143_a() {
        return field_188145_a;
    }

    /** size */
    public int func_188144_b() {
        return field_188148_d;
    }
}
