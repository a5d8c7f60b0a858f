/*
 * Drives a scripted infection-simulation benchmark from the end phase of each server tick, using a
 * phase field that moves from setup (0) to running (1) to done (99). In the run modes it builds a
 * parasite node and three beckon sites, then each tick advances the simulation clock, walks a
 * virtual player along a fixed route, and loads and releases chunks around it through
 * SimulationManager's test hooks. Per-tick server times feed running and per-interval statistics.
 * A run ends by writing a report and a properties summary, which a later verify run reads back
 * after restart to check restored state and time its catch-up.
 */
package com.ixdelio.infactionoverhaul.simulation;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubble;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSIII;
import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.dhanantry.scapeandrunparasites.world.SRPWorldData;
import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.InfactionOverhaul;
import com.ixdelio.infactionoverhaul.infection.EvolutionPoints;
import com.ixdelio.infactionoverhaul.sim.CellPos;
import com.ixdelio.infactionoverhaul.sim.InfectionSources;
import com.ixdelio.infactionoverhaul.sim.SimGrid;
import com.ixdelio.infactionoverhaul.sim.SimSettings;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Server-side stress harness that measures the infection simulation.
 * Nothing here runs in normal gameplay.
 *
 * <p>Modes:
 * <ul>
 *   <li>{@code stress-off} – baseline: same setup with a parasite biome node and
 *       beckon sites, but the simulation is not forced on.</li>
 *   <li>{@code stress} – simulation forced on, with the parasite biome node and
 *       beckon sites.</li>
 *   <li>{@code stress-verify} – start the server again (same world); the restored
 *       simulation state is compared with the saved summary and the offline
 *       catch-up is measured.</li>
 * </ul></p>
 *
 * <p>Results go to {@code infaction-stress-{mode}.txt} in the run directory
 * and every line is also printed to the server console.</p>
 */
public final class SimulationStressTest {

    static final String MODE_ON = "stress";
    static final String MODE_OFF = "stress-off";
    static final String MODE_VERIFY = "stress-verify";

    private static final String RESULT_FILE = "infaction-stress-%s.txt";
    private static final String STATE_FILE = "infaction-stress-state.properties";

    // Parasite biome node position and the age counter it starts with.
    private static final int NODE_X = 20000;
    private static final int NODE_Z = 20000;
    private static final int NODE_Y = 64;
    private static final int NODE_AGE_COUNTER = 10;

    /**
     * At CLOCK_BOOST virtual ticks per real tick, a full run adds 6000 × 100 = 600000 ticks to the
     * simulation clock.
     */
    private static final int RUN_TICKS = 6000; // 5 minutes
    private static final int CLOCK_BOOST = 100; // each tick fakes ~5 seconds
    /**
     * Radius in chunks of the square kept loaded around the player: 5 each way gives an 11 × 11
     * window of 121 chunks.
     */
    private static final int VIEW = 5;
    private static final int MOVE_INTERVAL = 20;
    /**
     * The route spans 2 × ROUTE_HALF = 40 chunks along Z and then walks back.
     */
    private static final int ROUTE_HALF = 20;
    private static final int VERIFY_CATCH_UP_TICKS = 600;

    private final String mode;
    private final List<String> log = new ArrayList<>();
    /**
     * Keys of every chunk this harness has asked to be watched, so that maintainWindow knows which
     * ones it may release.
     */
    private final LongOpenHashSet ourChunks = new LongOpenHashSet();

    /**
     * 0 means setup is pending, 1 means measuring, and 99 (set by finish) makes every later tick
     * return at once.
     */
    private int phase;
    /**
     * Counts handled ticks; it is reset to 0 on entering phase 1, so the first measured tick sees
     * 1, and progress reports land at 1000, 2000 and so on.
     */
    private int timer;
    private int routeStep;
    private int playerCx;
    private int playerCz;

    /**
     * tickCount, tickNanosTotal, tickNanosMax and ticksOver50 cover the whole measured phase,
     * while intervalNanos and intervalTicks are cleared by each progress report.
     */
    private long tickCount;
    private long tickNanosTotal;
    private long tickNanosMax;
    private long ticksOver50;
    private long intervalNanos;
    private long intervalTicks;
    private long chunkLoads;

    private SimulationStressTest(String mode) {
        this.mode = mode;
    }

    /**
     * Has to run before the server starts ticking, since the static flags it sets govern the
     * simulation from its first step; stress-off leaves forceEnabled untouched, so that mode runs
     * with no simulation forced on.
     */
    static void install(String mode) {
        if (!MODE_OFF.equals(mode)) {
            SimulationManager.forceEnabled = true;
        }
        if (MODE_VERIFY.equals(mode)) {
            // Keep the restored state frozen until it has been compared with the
            // saved summary, then let it catch up on offline time.
            SimulationManager.paused = true;
            IOConfig.simulation.catchUpOfflineTime = true;
        }
        MinecraftForge.EVENT_BUS.register(new SimulationStressTest(mode));
        InfactionOverhaul.LOGGER.warn("Infection simulation stress test is active (mode {})", mode);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the timing read in recordTickTime belongs to a tick
        // that has already finished.
        if (event.phase != TickEvent.Phase.END || phase >= 99) {
            return;
        }
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        WorldServer world = DimensionManager.getWorld(0);
        if (server == null || world == null) {
            return;
        }
        SimulationManager.DimensionState state = SimulationManager.getStates().get(0);
        // In stress-off the handler carries on with a null state, and every method it reaches
        // checks for null; the other modes wait, and timer does not advance while they wait.
        if (!MODE_OFF.equals(mode) && state == null) {
            return; // simulation not initialized yet
        }

        recordTickTime(server);
        timer++;
        try {
            if (MODE_VERIFY.equals(mode)) {
                tickVerify(world, state);
            } else {
                tickRun(world, state);
            }
        } catch (RuntimeException | IOException e) {
            InfactionOverhaul.LOGGER.error("Stress test crashed", e);
            log("RESULT: FAIL - exception %s", e);
            finish();
        }
    }

    // ---- run modes ----

    private void tickRun(WorldServer world, SimulationManager.DimensionState state) throws IOException {
        switch (phase) {
            case 0: {
                // Setup takes a tick of its own, and the tick statistics are cleared afterwards,
                // so block placement and initial chunk loads never count toward the measured
                // times.
                setUp(world);
                resetTickStats();
                phase = 1;
                timer = 0;
                break;
            }
            case 1: {
                if (state != null) {
                    // The clock is pushed forward before presence is recorded, so each tick
                    // simulates about CLOCK_BOOST ticks of elapsed game time.
                    state.data.clock += CLOCK_BOOST;
                }
                if (timer % MOVE_INTERVAL == 0) {
                    movePlayer();
                }
                if (state != null) {
                    // Presence goes in at the block centre of the player's chunk, for example
                    // chunk (1270, 1250) becomes block (20328, 20008).
                    state.data.activity.addPresence(playerCx * 16 + 8, playerCz * 16 + 8);
                }
                maintainWindow(world);
                if (timer % 1000 == 0) {
                    progress(world, state);
                }
                // At timer 6000 both the final progress line and the report are produced on the
                // same tick.
                if (timer >= RUN_TICKS) {
                    report(world, state);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    private void setUp(WorldServer world) {
        log("mode=%s", mode);
        // Load the chunks around the node.
        loadChunk(world, 1250, 1250, 1);

        // Parasite biome node with a preset age counter.
        BlockPos node = new BlockPos(NODE_X, NODE_Y, NODE_Z);
        world.func_175656_a(node, SRPBlocks.BiomeHeart.func_176223_P());
        SRPWorldData srp = SRPWorldData.get(world);
        int result = srp.setNode(node.func_177958_n(), node.func_177956_o(), node.func_177952_p());
        List<Integer> ages = srp.getNodes("a");
        // Overwrites the last entry of the list returned for "a" with NODE_AGE_COUNTER, and does
        // nothing when that list is empty.
        if (!ages.isEmpty()) {
            ages.set(ages.size() - 1, NODE_AGE_COUNTER);
        }
        srp.func_76185_a();
        log("node at %s: setNode=%d radius=%d", node, result, srp.getDistanceSpreadByAge(2, false));

        // Parasite rubble beneath the node.
        IBlockState parasite = SRPBlocks.ParasiteRubble.func_176223_P()
                .func_177226_a(BlockParasiteRubble.VARIANT, BlockParasiteRubble.EnumType.STONE);
        // The box runs from 4 below to 1 below the node, 9 × 4 × 9 = 324 positions.
        fill(world, node.func_177982_a(-4, -4, -4), node.func_177982_a(4, -1, 4), parasite);

        // Beckon sites: stage-3 infested rubble with one beckon entity each.
        int[][] sites = {{20400, 20000}, {19600, 20200}, {20000, 19550}};
        IBlockState rubble = SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 3);
        for (int[] site : sites) {
            // Chunk coordinates come from shifting right by 4, e.g. 19550 >> 4 = 1221.
            loadChunk(world, site[0] >> 4, site[1] >> 4, 1);
            BlockPos center = new BlockPos(site[0], 43, site[1]);
            // Rubble fills y 39 to 42 under each centre (7 × 4 × 7 = 196 positions), and the
            // beckon entity is placed at y 43, offset by half a block in x and z.
            fill(world, center.func_177982_a(-3, -4, -3), center.func_177982_a(3, -1, 3), rubble);
            // Clear the space above the rubble
            fill(world, center.func_177982_a(-3, 0, -3), center.func_177982_a(3, 1, 3),
                    Blocks.field_150350_a.func_176223_P());
            EntityVenkrolSIII beckon = new EntityVenkrolSIII(world);
            beckon.func_70012_b(center.func_177958_n() + 0.5, center.func_177956_o(), center.func_177952_p() + 0.5, 0, 0);
            world.func_72838_d(beckon);
        }
        log("beckon sites=%d", sites.length);

        // Starting chunk (1230, 1230) lies 20 chunks from the node chunk on both axes.
        playerCx = 1230;
        playerCz = 1230;
    }

    private static void fill(WorldServer world, BlockPos from, BlockPos to, IBlockState state) {
        // Sets every position between the two corners to the same state, so corner order only
        // decides the range walked.
        for (BlockPos pos : BlockPos.func_177980_a(from, to)) {
            world.func_175656_a(pos, state);
        }
    }

    private void movePlayer() {
        // Triangle wave along Z at a fixed chunk x, one chunk per move.
        int span = ROUTE_HALF * 2;
        // With span 40, s cycles through 0 to 79; the offset rises 0 to 40 and then falls back,
        // e.g. routeStep 45 gives s 45 and offset 80 − 45 = 35.
        int s = routeStep++ % (span * 2);
        int offset = s < span ? s : span * 2 - s;
        // X stays 20 chunks east of the node chunk while Z sweeps from 1230 to 1270, one chunk
        // every MOVE_INTERVAL ticks, so one full back-and-forth takes 80 moves or 1600 ticks.
        playerCx = 1270;
        playerCz = 1230 + offset;
    }

    private void maintainWindow(WorldServer world) {
        for (int dx = -VIEW; dx <= VIEW; dx++) {
            for (int dz = -VIEW; dz <= VIEW; dz++) {
                loadChunk(world, playerCx + dx, playerCz + dz, 0);
            }
        }
        LongOpenHashSet keep = new LongOpenHashSet();
        for (int dx = -VIEW; dx <= VIEW; dx++) {
            for (int dz = -VIEW; dz <= VIEW; dz++) {
                keep.add(ChunkPos.func_77272_a(playerCx + dx, playerCz + dz));
            }
        }
        // Walks a copied array because entries may be removed from ourChunks inside the loop.
        for (long key : ourChunks.toLongArray()) {
            if (keep.contains(key)) {
                continue;
            }
            Chunk chunk = world.func_72863_F().field_73244_f.get(key);
            // A key with no chunk in the map that the progress log labels as loaded is simply
            // forgotten.
            if (chunk == null) {
                ourChunks.remove(key);
                continue;
            }
            // The simulation is told the chunk stops being watched before the chunk goes back to
            // the provider.
            SimulationManager.testUnwatch(world, chunk);
            world.func_72863_F().func_189549_a(chunk);
        }
    }

    private void loadChunk(WorldServer world, int cx, int cz, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                long key = ChunkPos.func_77272_a(cx + dx, cz + dz);
                // chunkLoads only counts chunks the provider did not already return; testWatch and
                // tracking happen either way, so calling this again on a loaded chunk is harmless
                // apart from the extra watch call.
                if (world.func_72863_F().func_186026_b(cx + dx, cz + dz) == null) {
                    world.func_72863_F().func_186025_d(cx + dx, cz + dz);
                    chunkLoads++;
                }
                SimulationManager.testWatch(world, cx + dx, cz + dz);
                ourChunks.add(key);
            }
        }
    }

    private void progress(WorldServer world, SimulationManager.DimensionState state) {
        // Average milliseconds per tick since the previous report, e.g. 4.2e9 ns over 1000 ticks
        // gives 4.20; it is 0 when no tick was recorded.
        double avg = intervalTicks == 0 ? 0 : intervalNanos / 1e6 / intervalTicks;
        // A collection is requested first so that the heap figure leans toward live data instead
        // of garbage not yet freed.
        System.gc();
        Runtime rt = Runtime.getRuntime();
        double heap = (rt.totalMemory() - rt.freeMemory()) / 1048576.0;
        intervalNanos = 0;
        intervalTicks = 0;
        if (state == null) {
            log("t=%d mspt(last 1000)=%.2f heap=%.0fMB loadedChunks=%d chunkLoads=%d",
                    timer, avg, heap, world.func_72863_F().field_73244_f.size(), chunkLoads);
            return;
        }
        SimDomain d = state.domain;
        log("t=%d mspt(last 1000)=%.2f heap=%.0fMB cells=%d pending=%d scans=%d applyQueue=%d applied=%d srpCalls=%d loadedChunks=%d",
                timer, avg, heap, d.cellCount, d.pendingTasks, d.scannedChunks,
                state.applier.queueSize(), state.applier.appliedCells, state.applier.srpCalls,
                world.func_72863_F().field_73244_f.size());
    }

    private void report(WorldServer world, SimulationManager.DimensionState state) throws IOException {
        // Math.max(1, tickCount) keeps the average defined when no tick was measured.
        log("server: ticks=%d mspt avg=%.2f max=%.2f ticks>50ms=%d chunkLoads=%d",
                tickCount, tickNanosTotal / 1e6 / Math.max(1, tickCount), tickNanosMax / 1e6,
                ticksOver50, chunkLoads);

        if (state == null) {
            log("RESULT: DONE (simulation off)");
            return;
        }

        // Freeze the simulation while the state is inspected.
        SimulationManager.paused = true;
        SimulationData data = state.data;
        SimDomain d = state.domain;
        BlockApplier a = state.applier;

        // 6000 × 100 = 600000 virtual ticks, and divided by 24000 that is 25.0 MC days.
        log("sim clock=%d (virtual +%d ticks = %.1f MC days)",
                data.clock, RUN_TICKS * (long) CLOCK_BOOST, RUN_TICKS * (double) CLOCK_BOOST / 24000);

        // Slots 0 and 1 are filled by incrementing the slot at each cell's strain ordinal, and
        // slot 5 is the snapshot hash the verify run compares against.
        int[] summary = SimulationManager.query(state, grid -> {
            int[] s = new int[6]; // beckon, biome, size, pending, chunks, hash
            s[2] = grid.size();
            s[3] = grid.pendingTasks();
            s[4] = grid.terrainChunkCount();
            s[5] = Arrays.hashCode(grid.snapshot());
            grid.entries().forEach(e -> s[e.getValue().getStrain().ordinal()]++);
            return s;
        });
        log("cells=%d (beckon %d, biome %d, limit %d) pending=%d terrainChunks=%d nodes=%d beckons=%d",
                summary[2], summary[0], summary[1], new SimSettings().maxCells,
                summary[3], summary[4], data.sources.getNodes().size(), data.beckons.size());

        log("[sim thread] step: max=%.2fms updates=%d | scans=%d avg=%.2fms max=%.2fms rescans=%d",
                d.maxStepNanos / 1e6, d.totalProcessed,
                d.scannedChunks, d.scannedChunks == 0 ? 0 : d.scanNanos / 1e6 / d.scannedChunks,
                d.maxScanNanos / 1e6, d.rescans);
        log("[server] chunk unload handling: events=%d avg=%.3fms max=%.3fms",
                state.unloadEvents, state.unloadEvents == 0 ? 0 : state.unloadNanos / 1e6 / state.unloadEvents,
                state.maxUnloadNanos / 1e6);
        logDirection(state);
        log("evolution point calls while applying: allowed=%d suppressed=%d (limit %d)",
                EvolutionPoints.getAllowedCalls(),
                EvolutionPoints.getSuppressedCalls(),
                IOConfig.simulation.evolutionPointApplyLimit);
        log("[server] apply: queue=%d applied=%d abandoned=%d unreachable=%d deferred=%d srpCalls=%d maxTick=%.2fms maxCall=%.2fms slowTicks=%d",
                a.queueSize(), a.appliedCells, a.abandonedCells, a.unreachableCells, a.deferredCells,
                a.srpCalls, a.maxTickNanos / 1e6, a.maxCallNanos / 1e6, a.slowTicks);

        System.gc();
        Runtime rt = Runtime.getRuntime();
        log("heap used after GC: %.1f MB", (rt.totalMemory() - rt.freeMemory()) / 1048576.0);

        // Save cost: sim-thread serialization vs server-thread write + compression.
        long flushStart = System.nanoTime();
        SimulationManager.flushSnapshot(state);
        long flushNanos = System.nanoTime() - flushStart;
        long saveStart = System.nanoTime();
        NBTTagCompound nbt = data.func_189551_b(new NBTTagCompound());
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        CompressedStreamTools.func_74799_a(nbt, compressed);
        long saveNanos = System.nanoTime() - saveStart;
        log("save: raw grid=%.1f KB, compressed file=%.1f KB, server-thread writeToNBT+compress=%.1f ms (sim-thread serialize incl. wait %.1f ms)",
                nbt.func_74770_j("Grid").length / 1024.0, compressed.size() / 1024.0, saveNanos / 1e6,
                flushNanos / 1e6);

        // State summary that the verify run compares against.
        Properties props = new Properties();
        props.setProperty("hash", Integer.toString(summary[5]));
        props.setProperty("cells", Integer.toString(summary[2]));
        props.setProperty("clock", Long.toString(data.clock));
        props.setProperty("beckons", Integer.toString(data.beckons.size()));
        // The summary goes into the working directory under a fixed name, so each run replaces the
        // previous summary.
        try (Writer w = Files.newBufferedWriter(new File(STATE_FILE).toPath(), StandardCharsets.UTF_8)) {
            props.store(w, "infaction stress state");
        }
        data.func_76185_a();
        log("RESULT: DONE");
    }

    /** Direction distribution of a node's cells relative to its target. */
    private void logDirection(SimulationManager.DimensionState state) {
        for (InfectionSources.Node node : state.data.sources.getNodes()) {
            if (!node.hasTarget()) {
                log("node %d,%d: no target", node.x, node.z);
                continue;
            }
            // Direction from the node to its target, used as the reference vector for a dot
            // product.
            double tx = node.getTargetX() - node.x;
            double tz = node.getTargetZ() - node.z;
            int[] counts = SimulationManager.query(state, grid -> {
                int[] c = new int[3]; // toward, away, owned
                grid.entries().forEach(e -> {
                    // Cells of other nodes are skipped, so owned counts only this node's cells.
                    if (e.getValue().getOwner() != node.id) {
                        return;
                    }
                    long key = e.getLongKey();
                    // Projects the cell centre's offset from the node onto that vector; e.g. node
                    // (0, 0), target (10, 0), cell centre (−5, 3) gives p = −50, so the cell
                    // counts as away, and a zero product also counts as away.
                    double p = (CellPos.centerX(key) - node.x) * tx + (CellPos.centerZ(key) - node.z) * tz;
                    c[p > 0 ? 0 : 1]++;
                    c[2]++;
                });
                return c;
            });
            log("node %d,%d: target %.0f,%.0f owned=%d (limit %d) toward=%d away=%d",
                    node.x, node.z, node.getTargetX(), node.getTargetZ(), counts[2],
                    IOConfig.simulation.maxCellsPerNode, counts[0], counts[1]);
        }
    }

    private void tickVerify(WorldServer world, SimulationManager.DimensionState state) throws IOException {
        switch (phase) {
            case 0: {
                Properties props = new Properties();
                // A missing state file throws here and ends the run as FAIL through onServerTick;
                // a missing clock key makes parseLong throw, with the same result.
                try (Reader r = Files.newBufferedReader(new File(STATE_FILE).toPath(), StandardCharsets.UTF_8)) {
                    props.load(r);
                }
                int[] restored = SimulationManager.query(state,
                        grid -> new int[]{grid.size(), Arrays.hashCode(grid.snapshot())});
                long savedClock = Long.parseLong(props.getProperty("clock"));
                // The state counts as restored only when both the cell count and the snapshot hash
                // match the saved strings.
                boolean same = Integer.toString(restored[1]).equals(props.getProperty("hash"))
                        && Integer.toString(restored[0]).equals(props.getProperty("cells"));
                log("restored cells=%d (saved %s), beckons=%d (saved %s), state hash match=%s",
                        restored[0], props.getProperty("cells"),
                        state.data.beckons.size(), props.getProperty("beckons"), same);
                log("clock: saved %d, now %d \u2192 offline catch-up %d ticks (limit %d)",
                        savedClock, state.data.clock, state.data.clock - savedClock - timer,
                        IOConfig.simulation.maxCatchUpTicks);
                log(same
                        ? "[ok]   simulation state restored after restart"
                        : "[FAIL] simulation state differs after restart");
                // Unpausing only after the comparison keeps the compared state free of any steps
                // taken in this run.
                SimulationManager.paused = false;
                resetTickStats();
                phase = 1;
                timer = 0;
                break;
            }
            case 1: {
                if (timer >= VERIFY_CATCH_UP_TICKS) {
                    log("after %d ticks of catch-up: updates=%d stepMax=%.2fms pendingDue=%s mspt avg=%.2f max=%.2f",
                            timer, state.domain.totalProcessed, state.domain.maxStepNanos / 1e6,
                            SimulationManager.query(state, SimGrid::nextDueTick) <= state.data.clock ? "yes" : "no",
                            tickNanosTotal / 1e6 / Math.max(1, tickCount), tickNanosMax / 1e6);
                    log("RESULT: DONE");
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    private void recordTickTime(MinecraftServer server) {
        if (phase != 1) {
            return;
        }
        // The entry is chosen by the counter modulo 100 and handled as nanoseconds: values above
        // 50_000_000 count as ticks over 50 ms.
        long nanos = server.field_71311_j[server.func_71259_af() % 100];
        tickCount++;
        tickNanosTotal += nanos;
        tickNanosMax = Math.max(tickNanosMax, nanos);
        intervalNanos += nanos;
        intervalTicks++;
        if (nanos > 50_000_000L) {
            ticksOver50++;
        }
    }

    private void resetTickStats() {
        tickCount = 0;
        tickNanosTotal = 0;
        tickNanosMax = 0;
        ticksOver50 = 0;
        intervalNanos = 0;
        intervalTicks = 0;
    }

    private void finish() {
        // Setting the phase first means every later tick returns at once, even if the write below
        // fails.
        phase = 99;
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(
                new File(String.format(RESULT_FILE, mode)).toPath(), StandardCharsets.UTF_8))) {
            for (String line : log) {
                w.println(line);
            }
        } catch (IOException e) {
            // A failed write is only logged, and the server step below still runs.
            InfactionOverhaul.LOGGER.error("Could not write stress test result", e);
        }
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server != null) {
            server.func_71263_m();
        }
    }

    private void log(String format, Object... args) {
        // Each line is kept in memory for the result file and also echoed to the console with a
        // [stress] prefix.
        String line = String.format(format, args);
        log.add(line);
        InfactionOverhaul.LOGGER.info("[stress] {}", line);
    }
}
