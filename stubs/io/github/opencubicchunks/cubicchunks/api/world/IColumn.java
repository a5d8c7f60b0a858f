// Stand-in for Cubic Chunks API's io.github.opencubicchunks.cubicchunks.api.world.IColumn (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.api.world;

import java.util.Collection;

import javax.annotation.Nullable;

/** A chunk column of a cubic world: its loaded cubes. */
public interface IColumn {

    /** The loaded cube at cube y, or null; never loads one. */
    @Nullable
    ICube getLoadedCube(int cubeY);

    Collection<? extends ICube> getLoadedCubes();
}
