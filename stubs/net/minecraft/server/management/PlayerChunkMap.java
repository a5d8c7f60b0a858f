// Stand-in for Minecraft 1.12.2's net.minecraft.server.management.PlayerChunkMap (only what the mod and the server call).
package net.minecraft.server.management;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;

/**
 * Which players watch which chunks. A player watches the square of chunks within the view
 * radius ({@link #VIEW_RADIUS}) around the chunk it stands in; moving to another chunk watches
 * the new ones and unwatches those left behind.
 */
public class PlayerChunkMap {

    /** The view distance in chunks. */
    public static final int VIEW_RADIUS = 4;

    private final WorldServer world;
    private final List<EntityPlayerMP> players = new ArrayList<>();
    private final Long2ObjectMap<PlayerChunkMapEntry> entryMap = new Long2ObjectOpenHashMap<>();
    private final List<PlayerChunkMapEntry> entries = new ArrayList<>();
    /** The chunk each player was last placed in (managedPosX/Z in vanilla). */
    private final Map<EntityPlayerMP, long[]> managedPos = new HashMap<>();
    private final int playerViewRadius = VIEW_RADIUS;

    public PlayerChunkMap(WorldServer world) {
        this.world = world;
    }

    /** getWorldServer */
    public WorldServer func_72688_a() {
        return this.world;
    }

    /** tick: nothing is deferred here; entries load their chunks when created. */
    public void func_72693_b() {
    }

    /** contains: some player watches the chunk. */
    public boolean func_152621_a(int x, int z) {
        return this.entryMap.containsKey(ChunkPos.func_77272_a(x, z));
    }

    /** getEntry: the watched chunk's entry, or null. */
    @Nullable
    public PlayerChunkMapEntry func_187301_b(int x, int z) {
        return this.entryMap.get(ChunkPos.func_77272_a(x, z));
    }

    /** getOrCreateEntry */
    public PlayerChunkMapEntry func_187302_c(int x, int z) {
        long key = ChunkPos.func_77272_a(x, z);
        PlayerChunkMapEntry entry = this.entryMap.get(key);
        if (entry == null) {
            entry = new PlayerChunkMapEntry(this, x, z);
            this.entryMap.put(key, entry);
            this.entries.add(entry);
        }
        return entry;
    }

    /** The keys of the chunks some player watches, in the order they were first watched. */
    public LongList getWatchedChunkKeys() {
        LongList keys = new LongArrayList(this.entries.size());
        for (PlayerChunkMapEntry entry : this.entries) {
            keys.add(ChunkPos.func_77272_a(entry.func_187264_a().field_77276_a, entry.func_187264_a().field_77275_b));
        }
        return keys;
    }

    /** addPlayer: the player watches the chunks around it. */
    public void func_72683_a(EntityPlayerMP player) {
        int cx = MathHelper.func_76128_c(player.field_70165_t) >> 4;
        int cz = MathHelper.func_76128_c(player.field_70161_v) >> 4;
        this.managedPos.put(player, new long[] {cx, cz});
        for (int x = cx - this.playerViewRadius; x <= cx + this.playerViewRadius; x++) {
            for (int z = cz - this.playerViewRadius; z <= cz + this.playerViewRadius; z++) {
                func_187302_c(x, z).func_187276_a(player);
            }
        }
        this.players.add(player);
    }

    /** removePlayer: the player stops watching every chunk. */
    public void func_72695_c(EntityPlayerMP player) {
        long[] pos = this.managedPos.remove(player);
        if (pos != null) {
            int cx = (int) pos[0];
            int cz = (int) pos[1];
            for (int x = cx - this.playerViewRadius; x <= cx + this.playerViewRadius; x++) {
                for (int z = cz - this.playerViewRadius; z <= cz + this.playerViewRadius; z++) {
                    PlayerChunkMapEntry entry = func_187301_b(x, z);
                    if (entry != null) {
                        entry.func_187277_b(player);
                    }
                }
            }
        }
        this.players.remove(player);
    }

    /** updateMovingPlayer: after a move into another chunk, watches the new area, unwatches the old. */
    public void func_72685_d(EntityPlayerMP player) {
        long[] pos = this.managedPos.get(player);
        if (pos == null) {
            return;
        }
        int cx = MathHelper.func_76128_c(player.field_70165_t) >> 4;
        int cz = MathHelper.func_76128_c(player.field_70161_v) >> 4;
        int oldX = (int) pos[0];
        int oldZ = (int) pos[1];
        if (cx == oldX && cz == oldZ) {
            return;
        }
        int r = this.playerViewRadius;
        for (int x = cx - r; x <= cx + r; x++) {
            for (int z = cz - r; z <= cz + r; z++) {
                if (!overlaps(x, z, oldX, oldZ, r)) {
                    func_187302_c(x, z).func_187276_a(player);
                }
            }
        }
        for (int x = oldX - r; x <= oldX + r; x++) {
            for (int z = oldZ - r; z <= oldZ + r; z++) {
                if (!overlaps(x, z, cx, cz, r)) {
                    PlayerChunkMapEntry entry = func_187301_b(x, z);
                    if (entry != null) {
                        entry.func_187277_b(player);
                    }
                }
            }
        }
        pos[0] = cx;
        pos[1] = cz;
    }

    private static boolean overlaps(int x, int z, int centerX, int centerZ, int radius) {
        return Math.abs(x - centerX) <= radius && Math.abs(z - centerZ) <= radius;
    }

    /** removeEntry: no one watches the chunk any more; it is queued to unload. */
    public void func_180244_a(PlayerChunkMapEntry entry) {
        ChunkPos pos = entry.func_187264_a();
        this.entryMap.remove(ChunkPos.func_77272_a(pos.field_77276_a, pos.field_77275_b));
        this.entries.remove(entry);
        Chunk chunk = entry.func_187266_f();
        if (chunk != null) {
            this.world.func_72863_F().func_189549_a(chunk);
        }
    }
}
