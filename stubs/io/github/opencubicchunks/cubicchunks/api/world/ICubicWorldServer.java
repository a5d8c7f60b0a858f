// Stand-in for Cubic Chunks API's io.github.opencubicchunks.cubicchunks.api.world.ICubicWorldServer (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.api.world;

/** The server side of a cubic world. */
public interface ICubicWorldServer extends ICubicWorld {

    /** Unloads the cubes nothing holds any more. */
    void unloadOldCubes();
}
