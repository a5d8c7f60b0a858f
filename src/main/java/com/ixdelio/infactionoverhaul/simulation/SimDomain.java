package com.ixdelio.infactionoverhaul.simulation;

import com.ixdelio.infactionoverhaul.InfactionOverhaul;
import com.ixdelio.infactionoverhaul.sim.Cell;
import com.ixdelio.infactionoverhaul.sim.CellPos;
import com.ixdelio.infactionoverhaul.sim.InfectionSources;
import com.ixdelio.infactionoverhaul.sim.SimGrid;
import com.ixdelio.infactionoverhaul.sim.SimSettings;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.ChunkPos;

/**
 * Per-dimension simulation state: the grid, the set of active chunks, and the statistics reported by
 * {@code /infaction sim}. The statistics are published through volatile fields.
 * <p>
 * Work that has to happen on the server thread is handed out through {@link #replies}.
 */
final class SimDomain {

    /** Callbacks run on the server thread from {@link #replies}. */
    interface ServerSide {
        void offerApplyTasks(List<BlockApplier.Task> tasks);
        void classifyAndRescan(ChunkScanner.Input input, Set<IBlockState> unknown);
        void spawnVirtualBeckons(List<InfectionSources.Beckon> beckons);
    }

    final int dimension;

    private final SimGrid grid;
    private final LongOpenHashSet activeChunks = new LongOpenHashSet();
    /**
     * Returns true for cells outside active chunks. Cells inside active chunks are held back.
     */
    private final SimGrid.Gate gate = cellKey -> !activeChunks.contains(
            ChunkPos.func_77272_a(CellPos.chunkX(cellKey), CellPos.chunkZ(cellKey)));
    private final ChunkScanner scanner;
    private final SimulationData data;
    private final ServerSide server;

    /** Work queued for the server thread. */
    final ConcurrentLinkedQueue<Runnable> replies = new ConcurrentLinkedQueue<>();

    /** Set whenever the simulation state changes or a snapshot is stored. */
    final AtomicBoolean worldDirty = new AtomicBoolean();

    private boolean snapshotDirty;

    volatile long lastStepNanos, maxStepNanos, totalProcessed;
    volatile long scannedChunks, scanNanos, maxScanNanos, rescans;
    volatile int cellCount;
    volatile int pendingTasks;
    /** Nearest due tick of the grid, published after each update. */
    volatile long nextDueTick = Long.MAX_VALUE;
    /** Last world clock seen by step(). */
    volatile long lastClock;

    SimDomain(int dimension, SimGrid grid, long[] initiallyActive, ChunkScanner scanner,
              SimulationData data, ServerSide server) {
        this.dimension = dimension;
        this.grid = grid;
        this.scanner = scanner;
        this.data = data;
        this.server = server;
        // wrap does not copy; addAll copies the keys into the set.
        this.activeChunks.addAll(LongArrayList.wrap(initiallyActive));
        // Stats are published before the first step, so the status command has values at once.
        updateStats();
    }

    // ---- lifecycle -------------------------------------------------------------------------------

    void applySettings(SimSettings values) {
        // Fields are copied into the grid's existing settings object, so the grid keeps its
        // reference. Settings not listed keep their current values.
        SimSettings target = grid.getSettings();
        target.maxCellsPerBeckon = values.maxCellsPerBeckon;
        target.maxCellsPerNode = values.maxCellsPerNode;
        target.directionalThreshold = values.directionalThreshold;
        target.directionalFloor = values.directionalFloor;
        target.capSpreadPerDay = values.capSpreadPerDay;
        target.virtualBeckonChance = values.virtualBeckonChance;
        target.maxVirtualBeckons = values.maxVirtualBeckons;
        target.beckonRange = values.beckonRange;
        target.beckonRangeY = values.beckonRangeY;
        target.maxCells = values.maxCells;
        target.updateInterval = values.updateInterval;
    }

    void setSources(InfectionSources sources) {
        grid.setSources(sources);
    }

    // ---- simulation thread -----------------------------------------------------------------------

    /** Runs one grid step, with cells in active chunks held back by the gate, and records its timing. */
    void step(long clock) {
        // Set before the step, so the status command can show the next due tick relative to this
        // clock.
        lastClock = clock;
        long start = System.nanoTime();
        SimGrid.StepResult result = grid.step(clock, gate);
        long elapsed = System.nanoTime() - start;
        lastStepNanos = elapsed;
        maxStepNanos = Math.max(maxStepNanos, elapsed);
        totalProcessed += result.processed;
        // Steps that neither process nor freeze any cell leave the dirty flags unchanged.
        if (result.processed > 0 || result.frozen > 0) changed();
        updateStats();
    }

    /** Marks a chunk active and, if it was not already, requests its pending work. */
    void chunkActivated(int chunkX, int chunkZ) {
        // add() returns false for an already active chunk, so pending work is not requested twice.
        if (!activeChunks.add(ChunkPos.func_77272_a(chunkX, chunkZ))) return; // duplicate
        requestTasks(chunkX, chunkZ);
    }

    /**
     * Queues block changes pending in an active chunk and its active neighbours, and the virtual beckons
     * standing in the chunk itself.
     */
    void requestTasks(int chunkX, int chunkZ) {
        // Chunks that are not active get no tasks.
        if (!activeChunks.contains(ChunkPos.func_77272_a(chunkX, chunkZ))) return;
        List<BlockApplier.Task> tasks = new ArrayList<>();
        // Covers the 3x3 block of chunks around this one, skipping neighbours that are not active.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (activeChunks.contains(ChunkPos.func_77272_a(chunkX + dx, chunkZ + dz))) {
                    collectTasks(chunkX + dx, chunkZ + dz, tasks);
                }
            }
        }
        // An empty task list is not queued.
        if (!tasks.isEmpty()) replies.add(() -> server.offerApplyTasks(tasks));
        List<InfectionSources.Beckon> beckons = null;
        for (InfectionSources.Beckon b : grid.getVirtualBeckons()) {
            // The shift rounds down, so block x = -1 belongs to chunk -1.
            if (b.x >> 4 == chunkX && b.z >> 4 == chunkZ) {
                if (beckons == null) beckons = new ArrayList<>();
                beckons.add(b);
            }
        }
        if (beckons != null) {
            // beckons is reassigned above, so the lambda needs this separate final variable.
            List<InfectionSources.Beckon> mine = beckons;
            replies.add(() -> server.spawnVirtualBeckons(mine));
        }
    }

    /** Marks a chunk inactive and scans it if sources touch it or it holds cells. */
    void chunkDeactivated(ChunkScanner.Input input, long clock) {
        // The chunk is removed first, so the gate stops holding its cells back from this point on.
        activeChunks.remove(ChunkPos.func_77272_a(input.chunkX, input.chunkZ));
        // Block bounds: chunk 2 spans 32-47 on each axis.
        int minX = input.chunkX * 16, minZ = input.chunkZ * 16;
        if (grid.getSources().touchesArea(minX, minZ, minX + 15, minZ + 15) || hasCells(input.chunkX, input.chunkZ)) {
            scan(input, clock);
        }
    }

    /**
     * Called when a chunk unloads. An active chunk is handled as a deactivation; otherwise the chunk is
     * scanned only if it holds no cells yet and sources touch it.
     */
    void chunkUnloadedUnwatched(ChunkScanner.Input input, long clock) {
        if (activeChunks.contains(ChunkPos.func_77272_a(input.chunkX, input.chunkZ))) {
            chunkDeactivated(input, clock);
            return;
        }
        // Unwatched unloads skip chunks that already hold cells or that no source touches.
        if (hasCells(input.chunkX, input.chunkZ)
                || !grid.getSources().touchesArea(input.chunkX * 16, input.chunkZ * 16,
                input.chunkX * 16 + 15, input.chunkZ * 16 + 15)) {
            return;
        }
        scan(input, clock);
    }

    /** Scans a chunk again, counted in {@link #rescans}. */
    void rescan(ChunkScanner.Input input, long clock) {
        // A rescan is counted even if it defers again because of unknown states.
        rescans++;
        scan(input, clock);
    }

    private void scan(ChunkScanner.Input input, long clock) {
        long t0 = System.nanoTime();
        Set<IBlockState> unknown = scanner.scan(input, grid, clock);
        // On this early return, timing and scannedChunks are left unchanged and changed() is not
        // called. The rescan from the server thread records them.
        if (!unknown.isEmpty()) {
            // Unknown states are classified on the server thread, which then scans the chunk again.
            replies.add(() -> server.classifyAndRescan(input, unknown));
            return;
        }
        long dtNs = System.nanoTime() - t0;
        scannedChunks++;
        scanNanos += dtNs;
        maxScanNanos = Math.max(maxScanNanos, dtNs);
        changed();
        updateStats();
    }

    void removeVirtualBeckon(long id) {
        if (grid.removeVirtualBeckon(id)) changed();
    }

    void markApplied(long cellKey) {
        grid.markApplied(cellKey);
        changed();
    }

    /** Wakes every cell in the grid. */
    void wakeAll(long clock) {
        grid.wakeAll(clock);
        changed();
        updateStats();
    }

    /** Stores a serialized snapshot if anything changed since the last one, or unconditionally. */
    void snapshot(boolean force) {
        // snapshotDirty clears only after a successful write, so a failed write is retried on the
        // next call.
        if (!snapshotDirty && !force) return;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            grid.write(new DataOutputStream(bytes));
            data.gridSnapshot = bytes.toByteArray();
            snapshotDirty = false;
            worldDirty.set(true);
        } catch (IOException e) {
            InfactionOverhaul.LOGGER.error("Could not serialize infection simulation of dimension {}", dimension, e);
        }
    }

    /** The live grid. */
    SimGrid gridForQuery() {
        return grid;
    }

    // ---- internals -------------------------------------------------------------------------------

    private void changed() {
        snapshotDirty = true;
        worldDirty.set(true);
    }

    private void updateStats() {
        cellCount = grid.size();
        pendingTasks = grid.pendingTasks();
        nextDueTick = grid.nextDueTick();
    }

    /** True when any stored cell lies in the chunk. */
    private boolean hasCells(int chunkX, int chunkZ) {
        // Each chunk has 64 cell positions: 4 x 4 columns with sy from 0 to 15. The search stops
        // at the first stored cell.
        for (int sy = 0; sy < 16; sy++) {
            for (int lz = 0; lz < 4; lz++) {
                for (int lx = 0; lx < 4; lx++) {
                    if (grid.get(cellKey(chunkX, chunkZ, lx, sy, lz)) != null) return true;
                }
            }
        }
        return false;
    }

    private void collectTasks(int chunkX, int chunkZ, List<BlockApplier.Task> out) {
        for (int sy = 0; sy < 16; sy++) {
            for (int lz = 0; lz < 4; lz++) {
                for (int lx = 0; lx < 4; lx++) {
                    long key = cellKey(chunkX, chunkZ, lx, sy, lz);
                    Cell cell = grid.get(key);
                    if (cell != null && cell.needsApply()) {
                        out.add(new BlockApplier.Task(key, cell.getStrain(), cell.getStage(), cell.getLevel()));
                    }
                }
            }
        }
    }

    private static long cellKey(int chunkX, int chunkZ, int lx, int sy, int lz) {
        // Four cells per chunk on each horizontal axis. For example, chunk 2 with lx 1 gives cell
        // x 9, and chunk -1 with lx 0 gives cell x -4.
        return CellPos.pack(chunkX * CellPos.CELLS_PER_CHUNK_XZ + lx, sy, chunkZ * CellPos.CELLS_PER_CHUNK_XZ + lz);
    }
}
