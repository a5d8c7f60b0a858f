// Stand-in for Forge 1.12.2's net.minecraftforge.common.ForgeChunkManager (chunk loading tickets).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.SetMultimap;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lets a mod keep chunks loaded. A mod registers a callback, requests tickets for a world and
 * forces chunks on them. The world's chunk provider keeps every chunk listed by
 * {@link #getPersistentChunksFor(World)} loaded (it never unloads them). Tickets are not saved
 * here, so the callback is never called with restored tickets.
 */
public class ForgeChunkManager {

    private static final Logger LOGGER = LogManager.getLogger("ForgeChunkManager");
    /** Forge's default limits: tickets per mod and chunks per ticket. */
    private static final int MAX_TICKETS = 200;
    private static final int MAX_DEPTH = 25;

    private static final Map<String, LoadingCallback> CALLBACKS = new HashMap<>();
    private static final Map<World, SetMultimap<ChunkPos, Ticket>> FORCED = new WeakHashMap<>();
    private static final Map<World, Map<String, List<Ticket>>> TICKETS = new WeakHashMap<>();

    public enum Type {
        NORMAL, ENTITY
    }

    /** Receives a mod's tickets restored when a world loads. */
    public interface LoadingCallback {
        void ticketsLoaded(List<Ticket> tickets, World world);
    }

    public static class Ticket {
        private final String modId;
        public final World world;
        private final Set<ChunkPos> requestedChunks = new LinkedHashSet<>();
        private final int maxDepth = MAX_DEPTH;

        Ticket(String modId, Type type, World world) {
            this.modId = modId;
            this.world = world;
        }

        public ImmutableSet<ChunkPos> getChunkList() {
            return ImmutableSet.copyOf(requestedChunks);
        }

        public int getChunkListDepth() {
            return maxDepth;
        }
    }

    public static void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) {
        ModContainer container = Loader.instance().getModContainer(mod);
        if (container == null) {
            LOGGER.warn("Unable to register a callback for an unknown mod {}", mod);
            return;
        }
        CALLBACKS.put(container.getModId(), callback);
    }

    /** A new ticket, or null when the mod registered no callback or holds too many tickets. */
    @Nullable
    public static Ticket requestTicket(Object mod, World world, Type type) {
        ModContainer container = Loader.instance().getModContainer(mod);
        if (container == null) {
            LOGGER.error("Failed to locate the container for mod instance {} ({} : {})", mod, world, type);
            return null;
        }
        String modId = container.getModId();
        if (!CALLBACKS.containsKey(modId)) {
            LOGGER.error("The mod {} has attempted to request a ticket without a listener in place", modId);
            throw new RuntimeException("Invalid ticket request");
        }
        List<Ticket> held = TICKETS.computeIfAbsent(world, w -> new HashMap<>())
                .computeIfAbsent(modId, k -> new ArrayList<>());
        if (held.size() >= MAX_TICKETS) {
            LOGGER.warn("The mod {} has attempted to allocate a chunkloading ticket beyond its limit of {}", modId, MAX_TICKETS);
            return null;
        }
        Ticket ticket = new Ticket(modId, type, world);
        held.add(ticket);
        return ticket;
    }

    /** Releases the ticket and every chunk it forced. */
    public static void releaseTicket(Ticket ticket) {
        if (ticket == null) {
            return;
        }
        for (ChunkPos pos : new ArrayList<>(ticket.requestedChunks)) {
            unforceChunk(ticket, pos);
        }
        Map<String, List<Ticket>> byMod = TICKETS.get(ticket.world);
        if (byMod != null && byMod.containsKey(ticket.modId)) {
            byMod.get(ticket.modId).remove(ticket);
        }
    }

    /** Forces the chunk; past the ticket's depth its oldest chunk is released first. */
    public static void forceChunk(Ticket ticket, ChunkPos chunk) {
        if (ticket == null || chunk == null || ticket.requestedChunks.contains(chunk)) {
            return;
        }
        if (ticket.maxDepth == 0) {
            return;
        }
        if (ticket.requestedChunks.size() >= ticket.maxDepth) {
            unforceChunk(ticket, ticket.requestedChunks.iterator().next());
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
