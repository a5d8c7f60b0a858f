package com.ixdelio.infactionoverhaul.sim;

/**
 * Cell coordinates, packed into one long so they work as map keys.
 *
 * Layout: 28 bits signed cell x, 28 bits signed cell z, 8 bits cell y. A cell is 4 by 16 by 4
 * blocks on a fixed global grid.
 */
public final class CellPos
{
    /** Cell footprint in blocks. */
    public static final int SIZE_XZ = 4;
    public static final int SIZE_Y = 16;

    /** Cells per chunk edge. */
    public static final int CELLS_PER_CHUNK_XZ = 16 / SIZE_XZ;

    private static final int BITS_XZ = 28; // signed cell x and z
    private static final int BITS_Y = 8;

    private static final long MASK_XZ = (1L << BITS_XZ) - 1;
    private static final long MASK_Y = (1L << BITS_Y) - 1;

    private static final int SHIFT_X = BITS_Y + BITS_XZ;
    private static final int SHIFT_Z = BITS_Y;

    /** Face-neighbour offsets; diagonals are not included. */
    public static final int[][] NEIGHBOURS = {
        {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, 1, 0}, {0, -1, 0}
    };

    private CellPos()
    {
    }

    public static long pack(int cellX, int cellY, int cellZ)
    {
        return (((long) cellX & MASK_XZ) << SHIFT_X)
            | (((long) cellZ & MASK_XZ) << SHIFT_Z)
            | ((long) cellY & MASK_Y);
    }

    public static int unpackX(long key)
    {
        return signExtend((int) (key >>> SHIFT_X) & (int) MASK_XZ, BITS_XZ);
    }

    public static int unpackZ(long key)
    {
        return signExtend((int) (key >>> SHIFT_Z) & (int) MASK_XZ, BITS_XZ);
    }

    public static int unpackY(long key)
    {
        return (int) (key & MASK_Y);
    }

    /**
     * Cell containing a block. Floor division, because blocks at -1 must land in cell -1 and plain
     * division rounds them into cell 0.
     */
    public static long fromBlock(int x, int y, int z)
    {
        return pack(
            Math.floorDiv(x, SIZE_XZ),
            Math.floorDiv(y, SIZE_Y),
            Math.floorDiv(z, SIZE_XZ));
    }

    public static long offset(long key, int dx, int dy, int dz)
    {
        return pack(unpackX(key) + dx, unpackY(key) + dy, unpackZ(key) + dz);
    }

    /** Valid cell row for a 256 block tall world. */
    public static boolean isValidY(int cellY)
    {
        return cellY >= 0 && cellY < 256 / SIZE_Y;
    }

    // === Block geometry: cells sit on a fixed global grid, so geometry is a function of the key ===

    /** Chunk containing a cell, floor division because cell x can be negative. */
    public static int chunkX(long key)
    {
        return Math.floorDiv(unpackX(key), CELLS_PER_CHUNK_XZ);
    }

    public static int chunkZ(long key)
    {
        return Math.floorDiv(unpackZ(key), CELLS_PER_CHUNK_XZ);
    }

    public static double centerX(long key)
    {
        return unpackX(key) * SIZE_XZ + SIZE_XZ * 0.5D;
    }

    public static double centerY(long key)
    {
        return unpackY(key) * SIZE_Y + SIZE_Y * 0.5D;
    }

    public static double centerZ(long key)
    {
        return unpackZ(key) * SIZE_XZ + SIZE_XZ * 0.5D;
    }

    private static int signExtend(int value, int bits)
    {
        int shift = 32 - bits;
        return (value << shift) >> shift;
    }
}
