// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.IChunkProvider (only what the mod calls).
package net.minecraft.world.chunk;

import javax.annotation.Nullable;

/** Gives the chunks of a world. */
public interface IChunkProvider {

    /** getLoadedChunk: the chunk if loaded, never loading it. */
    @Nullable
    Chunk func_186026_b(int x, int z);

    /** provideChunk: the chunk, loaded or generated as needed. */
    Chunk func_186025_d(int x, int z);

    /** tick: unloads queued chunks; true when something was done. */
    boolean func_73156_b();
}
