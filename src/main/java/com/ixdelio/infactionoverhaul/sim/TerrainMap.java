/*
 * Keeps a lossy per-cell resistance grid keyed by chunk. set lazily allocates a chunk's 128-byte
 * array, prefilled with the quantized default, and rewrites one nibble; get reads the nibble back
 * scaled by STEP; write and read stream the arrays with their chunk keys. Unwritten chunks return
 * the caller's default as is, while untouched cells of a written chunk return its quantized form:
 * a default of 64 reads 64 before any write and 68 (4 x 17) after.
 */
package com.ixdelio.infactionoverhaul.sim;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Per-cell resistance, stored as one nibble per cell (values 0-15) so the per-chunk
 * cost is 128 bytes. Cells of chunks that were never written read as the given default
 * resistance.
 */
final class TerrainMap {

    /**
     * One chunk's worth: 4 x 16 x 4 cells at half a byte each. BYTES is what the save
     * writes per chunk.
     */
    private static final int CELLS_PER_CHUNK = 4 * 16 * 4;
    private static final int BYTES_PER_CHUNK = CELLS_PER_CHUNK / 2;

    /** Quantizing 0-255 to 0-15. */
    private static final int STEP = 255 / 15;

    private final Long2ObjectOpenHashMap<byte[]> chunks = new Long2ObjectOpenHashMap<>();

    static int quantize(int resistance) {
        // Rounds to the nearest of 16 levels 17 apart and clamps: 100 gives 6, read back as 102,
        // and 300 gives 15, read back as 255.
        return Math.max(0, Math.min(15, Math.round(resistance / (float) STEP)));
    }

    private static long chunkKey(long cellKey) {
        // chunkZ is masked to 32 bits so a negative z cannot sign-extend over chunkX in the high
        // half.
        return ((long) CellPos.chunkX(cellKey) << 32) | (CellPos.chunkZ(cellKey) & 0xFFFFFFFFL);
    }

    private static int index(long cellKey) {
        int lx = Math.floorMod(CellPos.unpackX(cellKey), CellPos.CELLS_PER_CHUNK_XZ);
        int lz = Math.floorMod(CellPos.unpackZ(cellKey), CellPos.CELLS_PER_CHUNK_XZ);
        return (CellPos.unpackY(cellKey) & 15) << 4 | lz << 2 | lx;
    }

    boolean isKnown(long cellKey) {
        return chunks.containsKey(chunkKey(cellKey));
    }

    int get(long cellKey, int defaultResistance) {
        byte[] data = chunks.get(chunkKey(cellKey));
        if (data == null) return defaultResistance;
        int i = index(cellKey);
        // Even indices hold the low nibble of byte i/2 and odd ones the high nibble; index 5 reads
        // bits 4-7 of byte 2.
        int nibble = (data[i >> 1] >> ((i & 1) * 4)) & 0xF;
        return nibble * STEP;
    }

    void set(long cellKey, int resistance, int defaultResistance) {
        byte[] data = chunks.computeIfAbsent(chunkKey(cellKey), k -> filled(quantize(defaultResistance)));
        int i = index(cellKey);
        int shift = (i & 1) * 4;
        data[i >> 1] = (byte) ((data[i >> 1] & ~(0xF << shift)) | (quantize(resistance) << shift));
    }

    int chunkCount() {
        return chunks.size();
    }

    void clear() {
        chunks.clear();
    }

    private static byte[] filled(int nibble) {
        byte[] data = new byte[BYTES_PER_CHUNK];
        Arrays.fill(data, (byte) (nibble | (nibble << 4)));
        return data;
    }

    void write(DataOutput out) throws IOException {
        long[] keys = this.chunks.keySet().toLongArray();
        Arrays.sort(keys); // deterministic output order
        out.writeInt(keys.length);
        for (long key : keys) {
            out.writeLong(key);
            out.write(this.chunks.get(key));
        }
    }

    void read(DataInput in) throws IOException {
        // Must mirror write: an int count, then per chunk a long key and exactly 128 bytes.
        // Earlier contents are dropped first.
        this.chunks.clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            long key = in.readLong();
            byte[] data = new byte[BYTES_PER_CHUNK];
            in.readFully(data);
            this.chunks.put(key, data);
        }
    }
}
