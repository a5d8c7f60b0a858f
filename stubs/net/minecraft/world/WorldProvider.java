// Stand-in for Minecraft 1.12.2's net.minecraft.world.WorldProvider (only what the mod calls).
package net.minecraft.world;

/** The dimension a world belongs to. Only the overworld (0) exists here. */
public class WorldProvider {

    private int dimension;

    /** Forge: the dimension id. */
    public int getDimension() {
        return this.dimension;
    }

    /** Forge: sets the dimension id. */
    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    /** Forge: whether the chunk may be queued for unloading (always, no spawn area is kept). */
    public boolean canDropChunk(int x, int z) {
        return true;
    }
}
