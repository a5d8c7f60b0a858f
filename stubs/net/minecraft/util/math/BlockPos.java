// Stand-in for Minecraft 1.12.2's net.minecraft.util.math.BlockPos (only what the mod calls).
package net.minecraft.util.math;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.util.EnumFacing;

/** An immutable block position; {@link MutableBlockPos} is the reusable mutable kind. */
public class BlockPos extends Vec3i {

    /** ORIGIN */
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    private static final int NUM_X_BITS = 26;
    private static final int NUM_Z_BITS = NUM_X_BITS;
    private static final int NUM_Y_BITS = 64 - NUM_X_BITS - NUM_Z_BITS;
    private static final int Y_SHIFT = NUM_Z_BITS;
    private static final int X_SHIFT = Y_SHIFT + NUM_Y_BITS;
    private static final long X_MASK = (1L << NUM_X_BITS) - 1L;
    private static final long Y_MASK = (1L << NUM_Y_BITS) - 1L;
    private static final long Z_MASK = (1L << NUM_Z_BITS) - 1L;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super(x, y, z);
    }

    /** add */
    public BlockPos func_177982_a(int x, int y, int z) {
        return x == 0 && y == 0 && z == 0 ? this
                : new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    /** up */
    public BlockPos func_177984_a() {
        return func_177981_b(1);
    }

    /** up n */
    public BlockPos func_177981_b(int n) {
        return func_177967_a(EnumFacing.UP, n);
    }

    /** down */
    public BlockPos func_177977_b() {
        return func_177979_c(1);
    }

    /** down n */
    public BlockPos func_177979_c(int n) {
        return func_177967_a(EnumFacing.DOWN, n);
    }

    /** north */
    public BlockPos func_177978_c() {
        return func_177964_d(1);
    }

    /** north n */
    public BlockPos func_177964_d(int n) {
        return func_177967_a(EnumFacing.NORTH, n);
    }

    /** south */
    public BlockPos func_177968_d() {
        return func_177970_e(1);
    }

    /** south n */
    public BlockPos func_177970_e(int n) {
        return func_177967_a(EnumFacing.SOUTH, n);
    }

    /** west */
    public BlockPos func_177976_e() {
        return func_177985_f(1);
    }

    /** west n */
    public BlockPos func_177985_f(int n) {
        return func_177967_a(EnumFacing.WEST, n);
    }

    /** east */
    public BlockPos func_177974_f() {
        return func_177965_g(1);
    }

    /** east n */
    public BlockPos func_177965_g(int n) {
        return func_177967_a(EnumFacing.EAST, n);
    }

    /** offset */
    public BlockPos func_177972_a(EnumFacing facing) {
        return func_177967_a(facing, 1);
    }

    /** offset n */
    public BlockPos func_177967_a(EnumFacing facing, int n) {
        return n == 0 ? this : new BlockPos(func_177958_n() + facing.func_82601_c() * n,
                func_177956_o() + facing.func_96559_d() * n, func_177952_p() + facing.func_82599_e() * n);
    }

    /** toLong: x in the top 26 bits, then y in 12 bits, then z in the low 26 bits. */
    public long func_177986_g() {
        return ((long) func_177958_n() & X_MASK) << X_SHIFT | ((long) func_177956_o() & Y_MASK) << Y_SHIFT
                | ((long) func_177952_p() & Z_MASK);
    }

    /** toImmutable */
    public BlockPos func_185334_h() {
        return this;
    }

    /** getAllInBox: every position in the box spanned by two corners, x fastest, then y, then z. */
    public static Iterable<BlockPos> func_177980_a(BlockPos from, BlockPos to) {
        return func_191532_a(Math.min(from.func_177958_n(), to.func_177958_n()),
                Math.min(from.func_177956_o(), to.func_177956_o()), Math.min(from.func_177952_p(), to.func_177952_p()),
                Math.max(from.func_177958_n(), to.func_177958_n()), Math.max(from.func_177956_o(), to.func_177956_o()),
                Math.max(from.func_177952_p(), to.func_177952_p()));
    }

    /** getAllInBox by bounds (inclusive). */
    public static Iterable<BlockPos> func_191532_a(int x1, int y1, int z1, int x2, int y2, int z2) {
        return () -> new BoxIterator<BlockPos>(x1, y1, z1, x2, y2, z2) {
            @Override
            protected BlockPos at(int x, int y, int z) {
                return new BlockPos(x, y, z);
            }
        };
    }

    /** Walks a box x fastest, then y, then z. */
    private abstract static class BoxIterator<T> implements Iterator<T> {
        private final int minX, minY, maxX, maxY, maxZ;
        private int x, y, z;
        private boolean done;

        BoxIterator(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
            this.minX = minX;
            this.minY = minY;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
            this.x = minX;
            this.y = minY;
            this.z = minZ;
            // Vanilla's iterator does not check the order of the bounds and always yields (x1, y1,
            // z1) first; this stub yields nothing when any lower bound exceeds its upper bound.
            this.done = minX > maxX || minY > maxY || minZ > maxZ;
        }

        protected abstract T at(int x, int y, int z);

        @Override
        public boolean hasNext() {
            return !done;
        }

        @Override
        public T next() {
            if (done) throw new NoSuchElementException();
            T result = at(x, y, z);
            if (x < maxX) {
                x++;
            } else if (y < maxY) {
                x = minX;
                y++;
            } else if (z < maxZ) {
                x = minX;
                y = minY;
                z++;
            } else {
                done = true;
            }
            return result;
        }
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + func_177958_n() + ", y=" + func_177956_o() + ", z=" + func_177952_p() + "}";
    }
}
