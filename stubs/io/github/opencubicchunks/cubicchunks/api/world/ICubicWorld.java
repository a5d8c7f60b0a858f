// Stand-in for Cubic Chunks API's io.github.opencubicchunks.cubicchunks.api.world.ICubicWorld (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.api.world;

/** A world that may be cubic. */
public interface ICubicWorld {

    boolean isCubicWorld();

    ICubeProvider getCubeCache();

    /** The cube at the cube coordinates, loading or generating it. */
    ICube getCubeFromCubeCoords(int cubeX, int cubeY, int cubeZ);
}
