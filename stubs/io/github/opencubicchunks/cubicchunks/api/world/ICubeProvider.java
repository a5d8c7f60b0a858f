// Stand-in for Cubic Chunks API's io.github.opencubicchunks.cubicchunks.api.world.ICubeProvider (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.api.world;

import javax.annotation.Nullable;

/** The cube cache of a cubic world. */
public interface ICubeProvider {

    /** The loaded cube at the cube coordinates, or null; never loads one. */
    @Nullable
    ICube getLoadedCube(int cubeX, int cubeY, int cubeZ);
}
