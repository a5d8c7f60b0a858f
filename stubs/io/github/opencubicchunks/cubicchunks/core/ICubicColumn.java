// Stand-in for the column side of Cubic Chunks (its mixin into Chunk); the methods the stand-in's own classes use.
package io.github.opencubicchunks.cubicchunks.core;

import io.github.opencubicchunks.cubicchunks.api.world.IColumn;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/** A chunk as a column of cubes: block storage at any cube y and which cubes are loaded. */
public interface ICubicColumn extends IColumn {

    /** The blocks of the cube at cube y, generated on first use when create; null while empty. */
    @Nullable
    ExtendedBlockStorage cubicchunks$getStorage(int cubeY, boolean create);

    /** The storages of the cubes outside the vanilla 0-15 range, by cube y (saved with the column). */
    Map<Integer, ExtendedBlockStorage> cubicchunks$extraStorages();

    /** Loads the cube at cube y (generating its blocks if needed) and returns it. */
    Cube cubicchunks$loadCube(int cubeY);

    void cubicchunks$unloadCube(int cubeY);
}
