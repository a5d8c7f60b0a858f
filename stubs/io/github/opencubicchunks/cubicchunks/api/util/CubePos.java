// Stand-in for Cubic Chunks API's io.github.opencubicchunks.cubicchunks.api.util.CubePos (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.api.util;

/** Position of a 16x16x16 cube, in cube coordinates. */
public class CubePos {

    private final int x;
    private final int y;
    private final int z;

    public CubePos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
