// Stand-in for Minecraft 1.12.2's net.minecraft.server.management.PlayerChunkMapEntry (only what the mod calls).
package net.minecraft.server.management;

import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkWatchEvent;

/**
 * One chunk watched by players. Creating it loads the chunk; each player added posts
 * ChunkWatchEvent.Watch, each player removed posts ChunkWatchEvent.UnWatch, and when the last
 * player leaves the entry is dropped and the chunk queued to unload.
 */
public class PlayerChunkMapEntry {

    private final PlayerChunkMap playerChunkMap;
    private final List<EntityPlayerMP> players = new ArrayList<>();
    private final ChunkPos pos;
    @Nullable
    private Chunk chunk;

    public PlayerChunkMapEntry(PlayerChunkMap map, int x, int z) {
        this.playerChunkMap = map;
        this.pos = new ChunkPos(x, z);
        this.chunk = map.func_72688_a().func_72863_F().func_186025_d(x, z);
    }

    /** getPos */
    public ChunkPos func_187264_a() {
        return this.pos;
    }

    /** getChunk */
    @Nullable
    public Chunk func_187266_f() {
        return this.chunk;
    }

    /** addPlayer */
    public void func_187276_a(EntityPlayerMP player) {
        if (this.players.contains(player)) {
            return;
        }
        this.players.add(player);
        if (this.chunk != null) {
            MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(this.chunk, player));
        }
    }

    /** removePlayer */
    public void func_187277_b(EntityPlayerMP player) {
        if (!this.players.contains(player)) {
            return;
        }
        this.players.remove(player);
        if (this.chunk != null) {
            MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.UnWatch(this.chunk, player));
        }
        if (this.players.isEmpty()) {
            this.playerChunkMap.func_180244_a(this);
        }
    }

    /** hasPlayerMatching */
    public boolean func_187269_a(Predicate<EntityPlayerMP> predicate) {
        for (EntityPlayerMP player : this.players) {
            if (predicate.apply(player)) {
                return true;
            }
        }
        return false;
    }
}
