// Stand-in for Cubic Chunks API's io.github.opencubicchunks.cubicchunks.api.world.ICube (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.api.world;

import java.util.EnumSet;

import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/** A 16x16x16 cube of a column. */
public interface ICube {

    /** The cube's y in cube coordinates. */
    int getY();

    /** The cube's blocks; null while the cube is empty. */
    ExtendedBlockStorage getStorage();

    /** Why the cube is held loaded; empty when nothing holds it. */
    EnumSet<ForcedLoadReason> getForceLoadStatus();

    enum ForcedLoadReason {
        PLAYER, MOD_TICKET
    }
}
