// Stand-in for Minecraft 1.12.2's net.minecraft.world.NextTickListEntry (only what the server needs).
package net.minecraft.world;

import net.minecraft.block.Block;
import net.minecraft.util.math.BlockPos;

/** A scheduled block update; equal by position and block, ordered by time, priority, then creation. */
public class NextTickListEntry implements Comparable<NextTickListEntry> {

    private static long nextTickEntryID;

    public final BlockPos field_180282_a;
    public long field_77180_e;
    public int field_82754_f;
    private final Block block;
    private final long tickEntryID;

    public NextTickListEntry(BlockPos pos, Block block) {
        this.field_180282_a = pos.func_185334_h();
        this.block = block;
        this.tickEntryID = nextTickEntryID++;
    }

    /** setScheduledTime */
    public NextTickListEntry func_77176_a(long time) {
        this.field_77180_e = time;
        return this;
    }

    /** setPriority */
    public void func_82753_a(int priority) {
        this.field_82754_f = priority;
    }

    /** getBlock */
    public Block func_151351_a() {
        return this.block;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NextTickListEntry)) {
            return false;
        }
        NextTickListEntry entry = (NextTickListEntry) other;
        // Blocks must be the same object here; vanilla's Block.isEqualTo also matches associated
        // blocks and never matches a null block.
        return this.field_180282_a.equals(entry.field_180282_a) && this.block == entry.block;
    }

    @Override
    public int hashCode() {
        return this.field_180282_a.hashCode();
    }

    @Override
    public int compareTo(NextTickListEntry other) {
        if (this.field_77180_e != other.field_77180_e) {
            return this.field_77180_e < other.field_77180_e ? -1 : 1;
        }
        if (this.field_82754_f != other.field_82754_f) {
            return this.field_82754_f - other.field_82754_f;
        }
        return Long.compare(this.tickEntryID, other.tickEntryID);
    }

    @Override
    public String toString() {
        // Prints the block object itself; vanilla prints the block's numeric registry id.
        return this.block + ": " + this.field_180282_a + ", " + this.field_77180_e + ", " + this.field_82754_f + ", "
                + this.tickEntryID;
    }
}
