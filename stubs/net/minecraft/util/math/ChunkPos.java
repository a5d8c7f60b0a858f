// Stand-in for Minecraft 1.12.2's net.minecraft.util.math.ChunkPos (only what the mod calls).
package net.minecraft.util.math;

/** A chunk column position. */
public class ChunkPos {

    /** x */
    public final int field_77276_a;
    /** z */
    public final int field_77275_b;

    public ChunkPos(int x, int z) {
        this.field_77276_a = x;
        this.field_77275_b = z;
    }

    /** asLong: x in the low 32 bits, z in the high 32 bits. */
    public static long func_77272_a(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    @Override
    public int hashCode() {
        int i = 1664525 * field_77276_a + 1013904223;
        int j = 1664525 * (field_77275_b ^ -559038737) + 1013904223;
        return i ^ j;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChunkPos)) return false;
        ChunkPos pos = (ChunkPos) other;
        return field_77276_a == pos.field_77276_a && field_77275_b == pos.field_77275_b;
    }

    @Override
    public String toString() {
        return "[" + field_77276_a + ", " + field_77275_b + "]";
    }
}
