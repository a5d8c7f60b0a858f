// Stand-in for Minecraft 1.12.2's net.minecraft.util.EnumFacing (only what the mod calls).
package net.minecraft.util;

import java.util.Iterator;

import javax.annotation.Nullable;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import net.minecraft.util.math.Vec3i;

/** The six block faces, in vanilla's index order DOWN, UP, NORTH, SOUTH, WEST, EAST. */
public enum EnumFacing implements IStringSerializable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    /** VALUES, by index. */
    public static final EnumFacing[] field_82609_l = new EnumFacing[6];
    /** HORIZONTALS, by horizontal index: SOUTH, WEST, NORTH, EAST. */
    public static final EnumFacing[] field_176754_o = new EnumFacing[4];

    private final int index;
    private final int opposite;
    private final int horizontalIndex;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i directionVec;

    EnumFacing(int index, int opposite, int horizontalIndex, String name, AxisDirection axisDirection, Axis axis,
            Vec3i directionVec) {
        this.index = index;
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.directionVec = directionVec;
    }

    static {
        for (EnumFacing facing : values()) {
            field_82609_l[facing.index] = facing;
            if (facing.axis.func_176722_c()) {
                field_176754_o[facing.horizontalIndex] = facing;
            }
        }
    }

    /** getIndex */
    public int func_176745_a() {
        return index;
    }

    /** getFrontOffsetX */
    public int func_82601_c() {
        return directionVec.func_177958_n();
    }

    /** getFrontOffsetY */
    public int func_96559_d() {
        return directionVec.func_177956_o();
    }

    /** getFrontOffsetZ */
    public int func_82599_e() {
        return directionVec.func_177952_p();
    }

    /** getAxis */
    public Axis func_176740_k() {
        return axis;
    }

    /** getFront: by index, wrapped into 0-5. */
    public static EnumFacing func_82600_a(int index) {
        return field_82609_l[Math.abs(index % field_82609_l.length)];
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String func_176610_l() {
        return name;
    }

    /** The three axes. */
    public enum Axis implements Predicate<EnumFacing>, IStringSerializable {
        X("x", Plane.HORIZONTAL),
        Y("y", Plane.VERTICAL),
        Z("z", Plane.HORIZONTAL);

        private final String name;
        private final Plane plane;

        Axis(String name, Plane plane) {
            this.name = name;
            this.plane = plane;
        }

        /** isHorizontal */
        public boolean func_176722_c() {
            return plane == Plane.HORIZONTAL;
        }

        /** getPlane */
        public Plane func_176716_d() {
            return plane;
        }

        @Override
        public boolean apply(@Nullable EnumFacing facing) {
            return facing != null && facing.func_176740_k() == this;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }

    /** Whether a facing points along or against its axis. */
    public enum AxisDirection {
        /**
         * Vanilla gives each direction a description that its toString returns, plus a getter for
         * the offset; this stub has neither, so printing a direction gives the constant name, such
         * as POSITIVE.
         */
        POSITIVE(1),
        NEGATIVE(-1);

        private final int offset;

        AxisDirection(int offset) {
            this.offset = offset;
        }
    }

    /** The horizontal and vertical planes. */
    public enum Plane implements Predicate<EnumFacing>, Iterable<EnumFacing> {
        HORIZONTAL,
        VERTICAL;

        /** facings */
        public EnumFacing[] func_179516_a() {
            return this == HORIZONTAL ? new EnumFacing[]{NORTH, EAST, SOUTH, WEST} : new EnumFacing[]{UP, DOWN};
        }

        @Override
        public boolean apply(@Nullable EnumFacing facing) {
            return facing != null && facing.func_176740_k().func_176716_d() == this;
        }

        @Override
        public Iterator<EnumFacing> iterator() {
            return Iterators.forArray(func_179516_a());
        }
    }
}
