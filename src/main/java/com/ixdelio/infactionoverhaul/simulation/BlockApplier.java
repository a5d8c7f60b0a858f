package com.ixdelio.infactionoverhaul.simulation;

import com.dhanantry.scapeandrunparasites.SRPMain;
import com.dhanantry.scapeandrunparasites.network.SRPPacketBiomeChange;
import com.dhanantry.scapeandrunparasites.util.ParasiteEventEntity;
import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfig;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigWorld;
import com.dhanantry.scapeandrunparasites.world.biome.BiomeParasite;
import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.InfactionOverhaul;
import com.ixdelio.infactionoverhaul.compat.WorldCompat;
import com.ixdelio.infactionoverhaul.infection.EvolutionPoints;
import com.ixdelio.infactionoverhaul.sim.CellPos;
import com.ixdelio.infactionoverhaul.sim.Strain;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.LongConsumer;
import java.util.function.LongPredicate;

import javax.annotation.Nullable;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;

/**
 * Turns the simulation's density field into blocks, gradually.
 * <p>
 * Each step classifies the blocks of one queued cell and, while fewer of them are
 * infected than the cell's level asks for, makes one SRP spread call from a random
 * infected block next to a not yet infected one. A cell that stops growing after
 * repeated calls is finished at whatever it reached.
 */
final class BlockApplier {

    /** Calls without any new infested block before a region is finished at its current level. */
    private static final int MAX_STALLED_CALLS = 6;

    private final BlockClassifier classifier;

    /** A queued region: its cell, the strain to spread, the stage for beckon spreading, and the target level. */
    static final class Task {
        final long key;
        final Strain strain;
        final int stage;
        final int level;

        Task(long key, Strain strain, int stage, int level) {
            this.key = key;
            this.strain = strain;
            this.stage = stage;
            this.level = level;
        }
    }

    /**
     * Insertion order is run order. Re-offering a queued cell replaces its task but keeps its
     * place, while new keys and putAndMoveToLast go to the back.
     */
    private final Long2ObjectLinkedOpenHashMap<Task> queue = new Long2ObjectLinkedOpenHashMap<>();

    /** Regions waiting for a queued neighbour to run first. */
    private final Long2ObjectOpenHashMap<Task> waiting = new Long2ObjectOpenHashMap<>();
    private final Random rand = new Random();

    /**
     * Long.MIN_VALUE means no current region. Stall tracking belongs to this key and carries over
     * between ticks.
     */
    private long currentKey = Long.MIN_VALUE;
    private int stalledCalls;
    /**
     * Stays -1 until the current region has been classified once.
     */
    private int lastInfected = -1;

    /**
     * Blocks infected by SRP calls since the queue last ran empty. Once it reaches
     * {@code evolutionPointApplyLimit}, SRP's evolution point awards are suppressed
     * during the spread calls.
     */
    private int burstBlocks;

    /** Cells finished because they reached their target level or had nothing left to infect. */
    long appliedCells;

    /** Cells finished at a sub-target level because they stopped growing after repeated calls. */
    long abandonedCells;

    /** Cells finished below their target because no infected block could be found next to them. */
    long unreachableCells;

    /** Cells dropped from the queue because the world around them was not loaded. */
    long deferredCells;

    /** SRP spread calls made. */
    long srpCalls;

    /** Wall time spent in {@link #tick}. */
    long maxTickNanos;

    /** The slowest single SRP spread call, timed by {@link #callSrp}. */
    long maxCallNanos;

    /** Ticks that spent more than 10 ms. */
    long slowTicks;

    /**
     * Sum of the elapsed time of every tick that did work.
     */
    long totalNanos;

    BlockApplier(BlockClassifier classifier) {
        this.classifier = classifier;
    }

    int queueSize() {
        return queue.size() + waiting.size();
    }

    void offer(Task task) {
        // an offered task is always fresh information -- it cancels a pending wait
        waiting.remove(task.key);
        // A cell that is already queued keeps its position, and it keeps its stall tracking if it
        // is current.
        queue.put(task.key, task);
    }

    void clear() {
        queue.clear();
        waiting.clear();
        currentKey = Long.MIN_VALUE;
    }

    /**
     * Runs up to {@code budget} applier steps within the call's time budget. While SRP's
     * global block limit is reached, beckon cells are rotated to the back so biome cells
     * keep running. {@code activeChunk} vets every queued cell; cells of inactive or
     * unloaded chunks are dropped.
     *
     * @param onDone called with a cell key whenever that cell finished
     */
    void tick(WorldServer world, LongPredicate activeChunk, int budget, long maxNanos, LongConsumer onDone) {
        if (queue.isEmpty()) {
            if (waiting.isEmpty()) {
                // The burst ends once nothing is left to apply, so evolution points are awarded
                // again after that.
                burstBlocks = 0;
                return;
            }

            // nothing else is queued, so the waiting cells get another try
            queue.putAll(waiting);
            waiting.clear();
        }

        long start = System.nanoTime();
        int rotated = 0;

        // A CONTINUE outcome leaves the cell first, so one region keeps running until it finishes,
        // waits or leaves, or the budget or time runs out. The rotated bound ends the pass after a
        // round of held-back beckon cells, so a queue holding only those cannot spin.
        while (budget > 0 && !queue.isEmpty() && rotated < queue.size() && System.nanoTime() - start < maxNanos) {
            long key = queue.firstLongKey();
            Task task = queue.get(key);

            // stale work (chunk unloaded, region withdrawn) is dropped before it can touch the world
            if (!activeChunk.test(ChunkPos.func_77272_a(CellPos.chunkX(key), CellPos.chunkZ(key)))
                    || !SimulationManager.isChunkLoaded(world, CellPos.chunkX(key), CellPos.chunkZ(key))) {
                remove(key);
                continue;
            }

            // The cell's Y is its section Y, since cells are 16 blocks tall.
            if (!WorldCompat.isSectionLoaded(world, CellPos.chunkX(key), CellPos.unpackY(key), CellPos.chunkZ(key))) {
                remove(key);
                continue;
            }

            // the global block limit only holds back beckon spreading: the cell moves to the back
            if (task.strain == Strain.BECKON && ParasiteEventWorld.blockInfestedCount > SRPConfig.BlockInfestedLimit) {
                queue.putAndMoveToLast(key, queue.removeFirst());
                // Its stall count starts over when it comes round again.
                currentKey = Long.MIN_VALUE;
                rotated++;
                continue;
            }

            // entering a different region: its stall tracking starts over
            if (key != currentKey) {
                currentKey = key;
                stalledCalls = 0;
                lastInfected = -1;
            }

            // Only steps that reach applyOnce spend budget; drops and rotations cost only time.
            budget--;

            Outcome outcome = applyOnce(world, task);
            switch (outcome) {
                case DONE -> {
                    // the finished region releases its waiting neighbours back into the queue
                    remove(key);
                    onDone.accept(key);
                    releaseWaitingNeighbours(key);
                }
                case WAIT -> {
                    // parked out of the queue until a neighbour finishes
                    remove(key);
                    waiting.put(key, task);
                }
                // onDone is not called, so the cell is gone until it is offered again.
                case DEFER ->
                    // the world is not ready yet: the cell leaves the queue
                    remove(key);
            }
        }

        long elapsed = System.nanoTime() - start;
        totalNanos += elapsed;
        maxTickNanos = Math.max(maxTickNanos, elapsed);
        if (elapsed > 10_000_000L) slowTicks++;
    }

    private void remove(long key) {
        queue.remove(key);
        if (key == currentKey) currentKey = Long.MIN_VALUE;
    }

    private void releaseWaitingNeighbours(long key) {
        for (int[] d : CellPos.NEIGHBOURS) {
            long neighbour = CellPos.offset(key, d[0], d[1], d[2]);
            Task task = waiting.remove(neighbour);
            // Released neighbours go to the back of the queue.
            if (task != null) queue.put(neighbour, task);
        }
    }

    private enum Outcome {
        /** Another spread call is needed -- the cell stays queued. */
        CONTINUE,

        /** The cell is finished (applied, abandoned or unreachable). */
        DONE,

        /** Nothing can run here until a queued neighbour has finished. */
        WAIT,

        /** Prerequisites (loaded world) not met yet -- the cell leaves the queue. */
        DEFER
    }

    /**
     * One step for a region: classify its 256 blocks, finish it if it is at target, stalled or
     * unreachable, and otherwise make one SRP call from an infected anchor.
     */
    private Outcome applyOnce(WorldServer world, Task task) {
        long key = task.key;

        Chunk chunk = loadedChunk(world, CellPos.chunkX(key), CellPos.chunkZ(key));
        if (chunk == null) return Outcome.DEFER;

        InfectionChunkData variantData = variantData(chunk);
        boolean biome = task.strain == Strain.BIOME;

        // convert the cell's columns before the classification, so the pass sees them
        if (biome) convertBiomeColumns(world, key);

        // A cell spans 4 x 16 x 4 blocks. For example, cell (2, 4, -1) covers x 8-11, y 64-79 and
        // z -4 to -1.
        int x0 = CellPos.unpackX(key) * CellPos.SIZE_XZ;
        int y0 = CellPos.unpackY(key) * CellPos.SIZE_Y;
        int z0 = CellPos.unpackZ(key) * CellPos.SIZE_XZ;

        int infectable = 0;
        int infected = 0;
        LongOpenHashSet infectedSet = new LongOpenHashSet();
        List<BlockPos> candidates = new ArrayList<>();

        for (int y = y0; y < y0 + CellPos.SIZE_Y; y++) {
            for (int z = z0; z < z0 + CellPos.SIZE_XZ; z++) {
                for (int x = x0; x < x0 + CellPos.SIZE_XZ; x++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    int kind = classifier.classify(world, chunk, variantData, pos, chunk.func_177435_g(pos));
                    // Kind 0 is not infectable and counts toward nothing.
                    if (kind == BlockClassifier.NOT_INFECTABLE) continue;
                    infectable++;
                    if (countsAsInfected(kind, biome)) {
                        infected++;
                        infectedSet.add(pos.func_177986_g());
                    } else {
                        candidates.add(pos);
                    }
                }
            }
        }

        // Level is out of 255. For example, 200 infectable blocks at level 64 give round(50.2) =
        // 50; a target of 0 finishes the cell at once.
        int target = Math.round(infectable * task.level / 255.0F);
        // Also counted as applied when no uninfected block is left, even below target.
        if (infected >= target || candidates.isEmpty()) {
            appliedCells++;
            return Outcome.DONE;
        }

        // Growth since this region's previous step feeds the burst; the first step adds nothing.
        if (lastInfected >= 0 && infected > lastInfected) burstBlocks += infected - lastInfected;

        // Six consecutive steps without growth abandon the region at its current count.
        if (lastInfected < 0 || infected > lastInfected) stalledCalls = 0;
        else if (++stalledCalls >= MAX_STALLED_CALLS) {
            abandonedCells++;
            return Outcome.DONE;
        }
        lastInfected = infected;

        // the anchor must be infected and touch a not yet infected block of this cell
        List<BlockPos> anchors = new ArrayList<>();
        // Keeps an anchor shared by several candidates from being listed twice.
        LongOpenHashSet seen = new LongOpenHashSet();
        for (BlockPos candidate : candidates) {
            for (EnumFacing facing : EnumFacing.values()) {
                BlockPos neighbour = candidate.func_177972_a(facing);
                long packed = neighbour.func_177986_g();
                if (seen.contains(packed)) continue;
                // Anchors inside the cell come from the classification. Outside ones are read from
                // the world and may lie in another cell or chunk.
                if (infectedSet.contains(packed) || isInfectedOutside(world, neighbour, x0, y0, z0, biome)) {
                    seen.add(packed);
                    anchors.add(neighbour);
                }
            }
        }

        if (anchors.isEmpty()) {
            // no infected block reaches the cell yet: a queued neighbour may still bring one
            if (hasQueuedNeighbour(key)) return Outcome.WAIT;
            // With no queued neighbour, unloaded neighbour sections defer the cell; the cell is
            // given up as unreachable only once they are all loaded.
            if (!areNeighbourChunksLoaded(world, key)) {
                deferredCells++;
                return Outcome.DEFER;
            }
            unreachableCells++;
            return Outcome.DONE;
        }

        BlockPos anchor = anchors.get(rand.nextInt(anchors.size()));

        // the sections around the anchor must be loaded before SRP spreads from it
        if (!isNeighbourhoodLoaded(world, anchor)) {
            deferredCells++;
            return Outcome.DEFER;
        }

        callSrp(world, task, anchor, biome);
        return Outcome.CONTINUE;
    }

    private void callSrp(WorldServer world, Task task, BlockPos anchor, boolean biome) {
        // evolution point awards are suppressed once the burst reached the configured limit
        srpCalls++;
        // The loaded chunk counts before and after appear in the slow-call warning, showing
        // whether the call loaded chunks.
        int loadedBefore = world.func_72863_F().field_73244_f.size();
        long callStart = System.nanoTime();
        int limit = IOConfig.simulation.evolutionPointApplyLimit;
        // A negative limit never suppresses.
        EvolutionPoints.setSuppressed(limit >= 0 && burstBlocks >= limit);
        try {
            if (biome) {
                ParasiteEventWorld.spreadBiomeBlockStain(world, anchor, this.rand);
            } else {
                // The beckon stage passed to SRP is at least 1.
                ParasiteEventWorld.canInfestBlock(world, anchor, this.rand, Math.max(1, task.stage), false);
            }
        } finally {
            // Cleared in finally so an exception inside SRP cannot leave awards suppressed.
            EvolutionPoints.setSuppressed(false);
        }
        long callNanos = System.nanoTime() - callStart;
        maxCallNanos = Math.max(maxCallNanos, callNanos);
        if (callNanos > 50_000_000L) {
            InfactionOverhaul.LOGGER.warn(
                    "Slow SRP spread call while applying simulation: {} ms at {} ({}), loaded chunks {} -> {}",
                    callNanos / 1_000_000L, anchor, biome ? "biome" : "beckon stage " + task.stage,
                    loadedBefore, world.func_72863_F().field_73244_f.size());
        }
    }

    /**
     * Whether a classified block counts toward the cell's infected total: for the biome
     * strain only biome blocks count, for the beckon strain every infected kind.
     */
    private static boolean countsAsInfected(int kind, boolean biome) {
        return biome ? kind == BlockClassifier.BIOME : BlockClassifier.isInfected(kind);
    }

    private boolean isInfectedOutside(WorldServer world, BlockPos pos, int x0, int y0, int z0, boolean biome) {
        boolean inside = pos.func_177958_n() >= x0 && pos.func_177958_n() < x0 + CellPos.SIZE_XZ
                && pos.func_177956_o() >= y0 && pos.func_177956_o() < y0 + CellPos.SIZE_Y
                && pos.func_177952_p() >= z0 && pos.func_177952_p() < z0 + CellPos.SIZE_XZ;
        // Inside blocks are already in infectedSet, and heights outside 0-255 are never checked.
        if (inside || pos.func_177956_o() < 0 || pos.func_177956_o() > 255) return false;

        // only loaded territory is consulted
        Chunk chunk = loadedChunk(world, pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
        if (chunk == null || !WorldCompat.isBlockLoaded(world, pos)) return false;
        return countsAsInfected(classifier.classify(world, chunk, variantData(chunk), pos, chunk.func_177435_g(pos)), biome);
    }

    private static boolean areNeighbourChunksLoaded(WorldServer world, long key) {
        for (int[] d : CellPos.NEIGHBOURS) {
            // every neighbouring cell's section must be loaded
            long neighbour = CellPos.offset(key, d[0], d[1], d[2]);
            // The section Y is the cell's Y plus the offset, because cells are one section tall.
            if (!WorldCompat.isSectionLoaded(world, CellPos.chunkX(neighbour), CellPos.unpackY(key) + d[1],
                    CellPos.chunkZ(neighbour))) return false;
        }
        return true;
    }

    private boolean hasQueuedNeighbour(long key) {
        for (int[] d : CellPos.NEIGHBOURS) {
            // Waiting cells do not count, only queued ones.
            if (this.queue.containsKey(CellPos.offset(key, d[0], d[1], d[2]))) return true;
        }
        return false;
    }

    private static @Nullable Chunk loadedChunk(WorldServer world, int chunkX, int chunkZ) {
        // the provider's own map of loaded chunks: never loads or generates a chunk
        return world.func_72863_F().field_73244_f.get(ChunkPos.func_77272_a(chunkX, chunkZ));
    }

    private static @Nullable InfectionChunkData variantData(Chunk chunk) {
        // Null when the capability is not registered, in which case the classifier gets null.
        return InfectionStorage.CAPABILITY != null
                ? chunk.getCapability(InfectionStorage.CAPABILITY, null) : null;
    }

    private static boolean isNeighbourhoodLoaded(WorldServer world, BlockPos pos) {
        // the 3x3x3 sections around the position
        return WorldCompat.isSectionAreaLoaded(world, pos.func_177958_n() >> 4, pos.func_177956_o() >> 4,
                pos.func_177952_p() >> 4, 1);
    }

    private static void convertBiomeColumns(WorldServer world, long key) {
        // Runs only when SRP's nodes and biome registration are both enabled.
        if (!SRPConfigWorld.nodesActivated || !SRPConfigWorld.biomeRegster) return;

        int x0 = CellPos.unpackX(key) * CellPos.SIZE_XZ;
        int z0 = CellPos.unpackZ(key) * CellPos.SIZE_XZ;

        for (int z = z0; z < z0 + CellPos.SIZE_XZ; z++) {
            for (int x = x0; x < x0 + CellPos.SIZE_XZ; x++) {
                // The biome is sampled at y 64, once per column of the cell's 4 x 4 footprint.
                BlockPos pos = new BlockPos(x, 64, z);
                Biome current = world.func_180494_b(pos);
                if (current instanceof BiomeParasite) continue;
                if (current.getRegistryName() == null) continue;
                // Skips columns whose biome name matches SRP's blacklist check, whose sense can be
                // inverted by config.
                if (ParasiteEventEntity.checkName(current.getRegistryName().toString(), SRPConfigWorld.biomeBlackList, SRPConfigWorld.biomeBlackListInverted)) continue;

                ParasiteEventWorld.positionToParasiteBiome(world, pos);
                // Each converted column is announced to the dimension in its own packet.
                SRPMain.network.sendToDimension(new SRPPacketBiomeChange(pos, true), world.field_73011_w.getDimension());
            }
        }
    }
}
