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

    public ChunkPos(BlockPos pos) {
        this(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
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

    /** getXStart */
    public int func_180334_c() {
        return field_77276_a << 4;
    }

    /** getZStart */
    public int func_180333_d() {
        return field_77275_b << 4;
    }

    /** getXEnd */
    public int func_180332_e() {
        return (field_77276_a << 4) + 15;
    }

    /** getZEnd */
    public int func_180330_f() {
        return (field_77275_b << 4) + 15;
    }

    /** getBlock: a position inside this chunk from chunk-local x and z. */
    public BlockPos func_180331_a(int x, int y, int z) {
        return new BlockPos((field_77276_a << 4) + x, y, (field_77275_b << 4) + z);
    }

    @Override
    public String toString() {
        return "[" + field_77276_a + ", " + field_77275_b + "]";
    }
}
