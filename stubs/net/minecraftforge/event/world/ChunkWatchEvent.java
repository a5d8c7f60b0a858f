// Stand-in for Forge 1.12.2's net.minecraftforge.event.world.ChunkWatchEvent.
package net.minecraftforge.event.world;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted when a player starts (Watch) or stops (UnWatch) watching a chunk. */
public class ChunkWatchEvent extends Event {

    private final EntityPlayerMP player;
    /**
     * Forge also keeps the chunk's position, returned by getChunk(); this stub has only the chunk.
     */
    private final Chunk chunkInstance;

    public ChunkWatchEvent(Chunk chunkInstance, EntityPlayerMP player) {
        this.player = player;
        this.chunkInstance = chunkInstance;
    }

    public EntityPlayerMP getPlayer() {
        return player;
    }

    public Chunk getChunkInstance() {
        return chunkInstance;
    }

    public static class Watch extends ChunkWatchEvent {
        public Watch(Chunk chunk, EntityPlayerMP player) {
            super(chunk, player);
        }
    }

    public static class UnWatch extends ChunkWatchEvent {
        public UnWatch(Chunk chunk, EntityPlayerMP player) {
            super(chunk, player);
        }
    }
}
