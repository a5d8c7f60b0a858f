// Stand-in for Forge 1.12.2's net.minecraftforge.common.ForgeChunkManager (chunk loading tickets).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.SetMultimap;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

/**
 * Lets a mod keep chunks loaded. A mod registers a callback, requests tickets for a world and
 * forces chunks on them. The world's chunk provider keeps every chunk listed by
 * {@link #getPersistentChunksFor(World)} loaded (it never unloads them). Tickets are not saved
 * here, so the callback is never called with restored tickets.
 */
public class ForgeChunkManager {

    /** Forge's default limit of chunks per ticket. */
    private static final int MAX_DEPTH = 25;

    private static final Map<World, SetMultimap<ChunkPos, Ticket>> FORCED = new WeakHashMap<>();

    public enum Type {
        NORMAL, ENTITY
    }

    /** Receives a mod's tickets restored when a world loads. */
    public interface LoadingCallback {
        void ticketsLoaded(List<Ticket> tickets, World world);
    }

    public static class Ticket {
        public final World world;
        private final Set<ChunkPos> requestedChunks = new LinkedHashSet<>();
        private final int maxDepth = MAX_DEPTH;

        Ticket(World world) {
            this.world = world;
        }

        public ImmutableSet<ChunkPos> getChunkList() {
            return ImmutableSet.copyOf(requestedChunks);
        }

        public int getChunkListDepth() {
            return maxDepth;
        }
    }

    /** Nothing to call back: tickets are not restored here. */
    public static void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) {
    }

    /** A new ticket. */
    public static Ticket requestTicket(Object mod, World world, Type type) {
        return new Ticket(world);
    }

    /** Releases the ticket and every chunk it forced. */
    public static void releaseTicket(Ticket ticket) {
        if (ticket == null) {
            return;
        }
        for (ChunkPos pos : new ArrayList<>(ticket.requestedChunks)) {
            unforceChunk(ticket, pos);
        }
    }

    /** Forces the chunk. */
    public static void forceChunk(Ticket ticket, ChunkPos chunk) {
        if (ticket == null || chunk == null || ticket.requestedChunks.contains(chunk)) {
            return;
        }
        ticket.requestedChunks.add(chunk);
        FORCED.computeIfAbsent(ticket.world, w -> HashMultimap.create()).put(chunk, ticket);
    }

    public static void unforceChunk(Ticket ticket, ChunkPos chunk) {
        if (ticket == null || chunk == null || !ticket.requestedChunks.remove(chunk)) {
            return;
        }
        SetMultimap<ChunkPos, Ticket> forced = FORCED.get(ticket.world);
        if (forced != null) {
            forced.remove(chunk, ticket);
        }
    }

    /** Every forced chunk of the world with the tickets forcing it. */
    public static ImmutableSetMultimap<ChunkPos, Ticket> getPersistentChunksFor(World world) {
        SetMultimap<ChunkPos, Ticket> forced = FORCED.get(world);
        return forced == null ? ImmutableSetMultimap.of() : ImmutableSetMultimap.copyOf(forced);
    }

    /** True when some ticket forces chunk (x, z) of the world. */
    public static boolean isChunkForced(World world, int x, int z) {
        SetMultimap<ChunkPos, Ticket> forced = FORCED.get(world);
        return forced != null && forced.containsKey(new ChunkPos(x, z));
    }
}
