// Stand-in for Cubic Chunks API's io.github.opencubicchunks.cubicchunks.api.world.CubeWatchEvent (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.api.world;

import io.github.opencubicchunks.cubicchunks.api.util.CubePos;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Fired when a player starts watching a cube. */
public class CubeWatchEvent extends Event {

    private final CubePos cubePos;
    private final ICubicWorld world;

    public CubeWatchEvent(CubePos cubePos, ICubicWorld world) {
        this.cubePos = cubePos;
        this.world = world;
    }

    public CubePos getCubePos() {
        return cubePos;
    }

    public ICubicWorld getWorld() {
        return world;
    }
}
