/*
 * Runs an end-to-end check of the infection simulation inside a live server. Each server tick
 * drives a phase machine that stores its state in instance fields. It places rubble and a beckon
 * near block 10000,10000 and counts the real infected blocks. It then unloads the area, advances
 * the simulation clock while the area stays unloaded, and reloads it to compare real blocks with
 * the simulated cells. Every step is appended to an in-memory log through check or fail, and
 * writeAndStop flushes that log to a result file and shuts the server down.
 */
package com.ixdelio.infactionoverhaul.simulation;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSIII;
import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfig;
import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.InfactionOverhaul;
import com.ixdelio.infactionoverhaul.compat.WorldCompat;
import com.ixdelio.infactionoverhaul.compat.cubicchunks.CubicChunksCompat;
import com.ixdelio.infactionoverhaul.sim.Cell;
import com.ixdelio.infactionoverhaul.sim.CellPos;
import com.ixdelio.infactionoverhaul.sim.SimGrid;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Automated self-test of the infection simulation.
 *
 * <p>Started when a file named {@code infaction-selftest} is present in the run
 * directory; its first line may select another test instead. This test places
 * infested rubble and a Venkrol SIII beckon at a fixed spot, then:
 *
 * <ol>
 *   <li>counts the real infected blocks and unloads the area;</li>
 *   <li>verifies the chunk scan created virtual cells;</li>
 *   <li>jumps the simulation clock several times and verifies the virtual
 *   infection spread while the area stayed unloaded and no extra chunks were
 *   loaded;</li>
 *   <li>reloads the area and verifies the virtual progress was applied to real
 *   blocks without loading extra chunks, with timings logged;</li>
 *   <li>unloads and reloads the area a second time and verifies nothing is
 *   applied twice.</li>
 * </ol>
 *
 * <p>The result is written to {@value #RESULT_FILE} and the server stops itself.
 */
public final class SimulationSelfTest {
    private static final String FLAG_FILE = "infaction-selftest";
    private static final String RESULT_FILE = "infaction-selftest-result.txt";
    /**
     * Block coordinate of the test centre on X and Z; integer division gives chunk 625 (10000 /
     * 16), which every chunk loop below offsets from.
     */
    private static final int BASE = 10000;
    /**
     * Chunk radius around chunk 625,625, so most loops cover a 7×7 square of 49 chunks.
     */
    private static final int CHUNK_RADIUS = 3;

    /** Forced-loading tickets held while the test area is loaded (cubic worlds). */
    private static final List<ForgeChunkManager.Ticket> TICKETS = new ArrayList<>();

    /**
     * Together with JUMPS, advances the simulation clock by 30 × 4000 = 120000 ticks, one jump
     * every 40 server ticks.
     */
    private static final int CLOCK_JUMP = 4000;
    private static final int JUMPS = 30;

    /**
     * Every line written through log(), kept in order so writeAndStop can dump the whole run to
     * the result file.
     */
    private final List<String> log = new ArrayList<>();
    private final BlockClassifier classifier = new BlockClassifier();

    private SimulationSelfTest() {
    }

    /**
     * Only checks that the flag file exists; its contents are read separately by install().
     */
    public static boolean isRequested() {
        return new File(FLAG_FILE).exists();
    }

    /** Starts the test selected by the flag file's first line. */
    public static void install() {
        // A missing, unreadable or empty flag file yields the empty string, which matches none of
        // the modes below and falls through to this self-test.
        String mode = readMode();
        if (OreInfectionTest.MODE.equals(mode)) {
            // The flag file's content selects the mode.
            OreInfectionTest.install();
            return;
        }
        if (SimulationMeasureTest.MODE.equals(mode)) {
            SimulationMeasureTest.install();
            return;
        }
        // Any first line beginning with "stress" is passed whole to the stress test, so it can
        // carry its own parameters after the prefix.
        if (mode.startsWith("stress")) {
            SimulationStressTest.install(mode);
            return;
        }
        // Forces the simulation on for the test run, then registers a chunk-loading callback for
        // this mod so that requestTicket in loadCubicArea can hand out tickets; the empty body
        // does nothing with tickets given back on world load.
        SimulationManager.forceEnabled = true;
        ForgeChunkManager.setForcedChunkLoadingCallback(
                Loader.instance().getIndexedModList().get("infactionoverhaul").getMod(),
                (tickets, world) -> {
                });
        MinecraftForge.EVENT_BUS.register(new SimulationSelfTest());
        InfactionOverhaul.LOGGER.warn("Infection simulation self-test is active ({} found)", FLAG_FILE);
    }

    private static String readMode() {
        try {
            // Only the first line is used, trimmed, so trailing spaces or extra lines in the flag
            // file do not change the selected mode.
            List<String> lines = Files.readAllLines(new File(FLAG_FILE).toPath(), StandardCharsets.UTF_8);
            return lines.isEmpty() ? "" : lines.get(0).trim();
        } catch (IOException e) {
            return "";
        }
    }

    private enum Phase {
        /**
         * Declaration order is the run order: next() advances by ordinal, and DONE must stay last
         * because writeAndStop jumps straight to it.
         */
        SETUP, WAIT_UNLOAD, WAIT_OFFLINE, CLOCK_JUMPS, APPLY, WAIT_UNLOAD_2, SECOND_RELOAD, DONE
    }

    private Phase phase = Phase.SETUP;
    private int timer;
    private int jumps;
    private int cellsAfterScan;
    private int loadedChunksBaseline;
    private int infectedBeforeUnload;
    private int loadedAfterReload;
    /**
     * Snapshot of the applier's call counter taken just before the second reload; SECOND_RELOAD
     * compares against it to detect repeated application.
     */
    private long srpCallsBeforeSecondReload;
    /**
     * Starts true and is cleared if any area chunk is found loaded on any tick of CLOCK_JUMPS.
     */
    private boolean neverReloaded = true;
    private boolean ok = true;
    private int loggedLoads;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Works only at the end of a tick and stops for good once DONE is reached, so nothing runs
        // after the result is written.
        if (event.phase != TickEvent.Phase.END || phase == Phase.DONE) {
            return;
        }
        // The test runs only in dimension 0 and waits silently until both the world and its
        // simulation state exist.
        WorldServer world = DimensionManager.getWorld(0);
        SimulationManager.DimensionState state = SimulationManager.getStates().get(0);
        if (world == null || state == null) {
            return;
        }
        // Incremented before the phase logic, so the first tick after next() sees timer 1 and
        // phase timeouts count ticks spent in the current phase.
        timer++;
        try {
            tickPhase(world, state);
        } catch (RuntimeException e) {
            InfactionOverhaul.LOGGER.error("Self-test crashed", e);
            // Any runtime exception ends the run as a failure, writing the log and stopping the
            // server instead of crashing on every later tick.
            fail("exception: " + e);
        }
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // Records at most three chunk loads during APPLY, only on the world where this flag is
        // false, to explain why applying may have loaded extra chunks.
        if (phase == Phase.APPLY && !event.getWorld().field_72995_K && loggedLoads < 3) {
            loggedLoads++;
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // Starts at index 2 to skip the getStackTrace frame and this handler's own frame, and
            // caps the trace at 40 frames to keep the log short.
            for (int i = 2; i < Math.min(trace.length, 40); i++) {
                sb.append("\n    at ").append(trace[i]);
            }
            log("chunk loaded while applying: %d,%d%s", event.getChunk().field_76635_g, event.getChunk().field_76647_h,
                    sb);
        }
    }

    private void tickPhase(WorldServer world, SimulationManager.DimensionState state) {
        // Keep the area loaded in the phases where it has to stay loaded.
        if (phase == Phase.WAIT_UNLOAD || phase == Phase.APPLY || phase == Phase.SECOND_RELOAD) {
            keepAreaLoaded(world);
        }
        // On cubic worlds, unload old cubes periodically so the columns can unload.
        if ((phase == Phase.WAIT_OFFLINE || phase == Phase.WAIT_UNLOAD_2) && WorldCompat.isCubic(world) && timer % 20 == 0) {
            CubicChunksCompat.unloadOldCubes(world);
        }
        switch (phase) {
            case SETUP:
                setUp(world);
                next();
                break;

            case WAIT_UNLOAD:
                // Holds the area loaded for 100 ticks after setup before taking the baseline count
                // of real infected blocks.
                if (timer >= 100) {
                    infectedBeforeUnload = countInfected(world);
                    log("real infected blocks before unload: %d", infectedBeforeUnload);
                    queueUnload(world);
                    next();
                }
                break;

            case WAIT_OFFLINE:
                if (allUnloaded(world)) {
                    // Taken only once every one of the 49 chunks reports unloaded, so the count
                    // reflects cells created by the chunk scan.
                    cellsAfterScan = SimulationManager.query(state, SimGrid::size);
                    // Give the chunk scan up to 200 ticks to create cells.
                    if (cellsAfterScan == 0 && timer < 200) {
                        // If the scan has produced no cells yet, waits until tick 200 of this
                        // phase; past that, an empty grid goes on and the check below fails.
                        return;
                    }
                    // The loaded-chunk count at this moment becomes the ceiling that CLOCK_JUMPS
                    // must not exceed.
                    loadedChunksBaseline = world.func_72863_F().field_73244_f.size();
                    log("unloaded after %d ticks: scans=%d cells=%d beckons=%d loadedChunks=%d",
                            timer, state.domain.scannedChunks, cellsAfterScan,
                            state.data.beckons.size(), loadedChunksBaseline);
                    check(cellsAfterScan > 0, "chunk scan created virtual cells");
                    next();
                } else if (timer > 1200) {
                    if (WorldCompat.isCubic(world)) {
                        // On timeout, logs whether the centre column 625,625 is still present and
                        // what cubes it holds, to show why the area failed to unload.
                        Chunk column = world.func_72863_F().field_73244_f.get(ChunkPos.func_77272_a(625, 625));
                        log("cubic debug: column=%s cubes=%s persistent=%d",
                                column != null,
                                column != null ? CubicChunksCompat.describeCubes(column) : "-",
                                ForgeChunkManager.getPersistentChunksFor(world).size());
                    }
                    fail("chunks did not unload within 1200 ticks");
                }
                break;

            case CLOCK_JUMPS:
                // Advance time by jumping the simulation clock instead of waiting.
                if (!allUnloaded(world)) {
                    neverReloaded = false;
                }
                // Acts only every 40 ticks: the first 30 of these only jump the clock, and the
                // first one after that starts checking whether the grid has settled.
                if (timer % 40 == 0) {
                    if (jumps < JUMPS) {
                        state.data.clock += CLOCK_JUMP;
                        jumps++;
                        return;
                    }
                    // Settled means no cell is due at or before the current clock; after 4000
                    // ticks in this phase the checks run anyway so the test cannot hang.
                    boolean settled = SimulationManager.query(state, SimGrid::nextDueTick) > state.data.clock
                            || timer > 4000;
                    if (!settled) {
                        return;
                    }
                    int loadedNow = world.func_72863_F().field_73244_f.size();
                    log("after %d clock jumps (+%d ticks): cells=%d (from %d) updates=%d" +
                                    " stepMax=%.2fms scanMax=%.2fms",
                            jumps, jumps * CLOCK_JUMP, SimulationManager.query(state, SimGrid::size), cellsAfterScan,
                            state.domain.totalProcessed,
                            state.domain.maxStepNanos / 1e6, state.domain.maxScanNanos / 1e6);
                    log("cells needing apply=%d, loadedChunks=%d (baseline %d), area stayed unloaded=%s",
                            SimulationManager.query(state, SimulationSelfTest::countNeedsApply), loadedNow,
                            loadedChunksBaseline, neverReloaded);
                    check(SimulationManager.query(state, SimGrid::size) > cellsAfterScan,
                            "virtual infection spread while unloaded");
                    check(neverReloaded, "area was never loaded by the simulation");
                    check(loadedNow <= loadedChunksBaseline, "no extra chunks loaded");
                    // Reloads the area right after the checks and records the loaded-chunk count
                    // at once, as the ceiling for the APPLY phase.
                    loadArea(world);
                    loadedAfterReload = world.func_72863_F().field_73244_f.size();
                    next();
                }
                break;

            case APPLY:
                // Reads as (empty apply queue and more than 40 ticks in phase) or more than 12000
                // ticks; the 40-tick floor gives the reload time to queue work before an empty
                // queue counts as done.
                if (state.applier.queueSize() == 0 && timer > 40 || timer > 12000) {
                    int infectedNow = countInfected(world);
                    int loadedNow = world.func_72863_F().field_73244_f.size();
                    BlockApplier applier = state.applier;
                    log("after reload (%d ticks): real infected blocks=%d (before unload %d)," +
                                    " applied=%d abandoned=%d deferred=%d srpCalls=%d" +
                                    " applyMaxTick=%.2fms maxSrpCall=%.2fms slowTicks(>10ms)=%d avgPerCall=%.3fms",
                            timer, infectedNow, infectedBeforeUnload,
                            applier.appliedCells, applier.abandonedCells, applier.deferredCells, applier.srpCalls,
                            applier.maxTickNanos / 1e6, applier.maxCallNanos / 1e6, applier.slowTicks,
                            applier.srpCalls == 0 ? 0 : applier.totalNanos / 1e6 / applier.srpCalls);
                    log("cells needing apply in area=%d, loadedChunks=%d (right after reload %d)",
                            SimulationManager.query(state, SimulationSelfTest::countNeedsApplyInArea),
                            loadedNow, loadedAfterReload);
                    check(infectedNow > infectedBeforeUnload, "virtual progress applied to real blocks");
                    // Counts only cells within 2 chunks of the centre, so pending cells near the
                    // edge of the 7×7 area do not fail this check.
                    check(SimulationManager.query(state, SimulationSelfTest::countNeedsApplyInArea) == 0,
                            "nothing left to apply in loaded area");
                    check(loadedNow <= loadedAfterReload, "applying did not load extra chunks");
                    // Pause simulation steps so the second reload only tests re-application.
                    SimulationManager.stepsPaused = true;
                    queueUnload(world);
                    next();
                }
                break;

            case WAIT_UNLOAD_2:
                if (allUnloaded(world)) {
                    // Takes the snapshot before loadArea so calls made during the reload itself
                    // are counted as extra.
                    srpCallsBeforeSecondReload = state.applier.srpCalls;
                    loadArea(world);
                    next();
                } else if (timer > 1200) {
                    fail("chunks did not unload the second time");
                }
                return;

            case SECOND_RELOAD:
                // Waits 200 ticks after the second reload before comparing; any rise in srpCalls
                // fails the duplicate check.
                if (timer >= 200) {
                    long extraCalls = state.applier.srpCalls - srpCallsBeforeSecondReload;
                    log("second reload: extra SRP calls=%d, queue=%d", extraCalls, state.applier.queueSize());
                    check(extraCalls == 0, "no duplicate application after reload");
                    log(ok ? "RESULT: PASS" : "RESULT: FAIL");
                    writeAndStop();
                }
                break;

            default:
                return;
        }

    }

    private void next() {
        // Advances to the next constant by ordinal and restarts the phase timer.
        phase = Phase.values()[phase.ordinal() + 1];
        timer = 0;
    }

    private void setUp(WorldServer world) {
        loadArea(world);
        // Raises SRP's infested-block limit to Integer.MAX_VALUE so that limit cannot stop the
        // spread during the test.
        SRPConfig.BlockInfestedLimit = Integer.MAX_VALUE;
        log("SRP BlockInfestedLimit raised for the test");
        // Apply budget per tick used during the test.
        IOConfig.simulation.maxApplyCallsPerTick = 128;
        IOConfig.simulation.maxApplyMillisPerTick = 40;
        // Centre at y 43, so the rubble sits at y 39 to 42, inside the 16 to 79 band that
        // countInfected scans.
        BlockPos center = new BlockPos(BASE, 43, BASE);
        log("setup at %s (loadedChunks=%d)", center, world.func_72863_F().field_73244_f.size());
        IBlockState rubble = SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 3);
        int placed = 0;
        // Loops over block offsets -3..3, a 7×7 column square around the centre, giving 49 × 4 =
        // 196 rubble blocks.
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++) {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++) {
                // Four layers of rubble below the center, two layers of air above.
                for (int dy = 1; dy <= 4; dy++) {
                    world.func_175656_a(center.func_177982_a(dx, -dy, dz), rubble);
                    placed++;
                }
                world.func_175698_g(center.func_177982_a(dx, 0, dz));
                world.func_175698_g(center.func_177982_a(dx, 1, dz));
            }
        }
        // The Venkrol SIII serves as the area's beckon.
        EntityVenkrolSIII beckon = new EntityVenkrolSIII(world);
        // Places the beckon at the centre of the cleared block at y 43, with zero yaw and pitch.
        beckon.func_70012_b(center.func_177958_n() + 0.5, center.func_177956_o(), center.func_177952_p() + 0.5, 0.0F,
                0.0F);
        boolean spawned = world.func_72838_d(beckon);
        log("spawned Venkrol SIII=%s, placed %d infested rubble", spawned, placed);
    }

    /**
     * Loads the test area and lets the simulation watch it. On a cubic-chunks
     * world the columns are held with forced-loading tickets and their cubes
     * are loaded as well.
     */
    private static void loadArea(WorldServer world) {
        if (WorldCompat.isCubic(world)) {
            loadCubicArea(world);
            return;
        }
        // Each of the 49 chunks is both loaded and registered with the simulation through
        // testWatch, so the simulation treats it as watched.
        for (int cx = -CHUNK_RADIUS; cx <= CHUNK_RADIUS; cx++) {
            for (int cz = -CHUNK_RADIUS; cz <= CHUNK_RADIUS; cz++) {
                world.func_72863_F().func_186025_d(BASE / 16 + cx, BASE / 16 + cz);
                SimulationManager.testWatch(world, BASE / 16 + cx, BASE / 16 + cz);
            }
        }
    }

    private static void loadCubicArea(WorldServer world) {
        Object mod = Loader.instance().getIndexedModList()
                .get("infactionoverhaul").getMod();
        ForgeChunkManager.Ticket ticket = null;
        // Forces a ring one chunk wider than the test area (9×9 = 81 columns), loading cubes
        // -1..16 in each column.
        for (int cx = -CHUNK_RADIUS - 1; cx <= CHUNK_RADIUS + 1; cx++) {
            for (int cz = -CHUNK_RADIUS - 1; cz <= CHUNK_RADIUS + 1; cz++) {
                // A new ticket is requested whenever the current one holds as many chunks as its
                // depth allows; every ticket is kept in TICKETS so queueUnload can release them
                // all.
                if (ticket == null || ticket.getChunkList().size() >= ticket.getChunkListDepth()) {
                    ticket = ForgeChunkManager.requestTicket(mod, world, ForgeChunkManager.Type.NORMAL);
                    if (ticket == null) {
                        throw new IllegalStateException("no chunk loading ticket");
                    }
                    TICKETS.add(ticket);
                }
                ForgeChunkManager.forceChunk(ticket, new ChunkPos(
                        BASE / 16 + cx, BASE / 16 + cz));
                world.func_72863_F().func_186025_d(BASE / 16 + cx, BASE / 16 + cz);
                for (int cy = -1; cy <= 16; cy++) {
                    CubicChunksCompat.loadCube(world, BASE / 16 + cx, cy, BASE / 16 + cz);
                }
            }
        }
        // Unlike the loading ring, only the inner 7×7 columns and cube layers 0..15 are reported
        // to the simulation as watched.
        for (int cx = -CHUNK_RADIUS; cx <= CHUNK_RADIUS; cx++) {
            for (int cz = -CHUNK_RADIUS; cz <= CHUNK_RADIUS; cz++) {
                for (int cy = 0; cy < 16; cy++) {
                    SimulationManager.onCubeWatch(world, BASE / 16 + cx, cy, BASE / 16 + cz, true);
                }
            }
        }
    }

    private static void keepAreaLoaded(WorldServer world) {
        for (int cx = -CHUNK_RADIUS; cx <= CHUNK_RADIUS; cx++) {
            for (int cz = -CHUNK_RADIUS; cz <= CHUNK_RADIUS; cz++) {
                // Runs on every tick of WAIT_UNLOAD, APPLY and SECOND_RELOAD for the 49 area
                // chunks.
                world.func_72863_F().func_186026_b(BASE / 16 + cx, BASE / 16 + cz);
            }
        }
    }

    /** Stops watching the test area and queues its chunks for unloading. */
    private static void queueUnload(WorldServer world) {
        if (WorldCompat.isCubic(world)) {
            // The watch release must cover the same 7×7 × 16 cubes that loadCubicArea marked as
            // watched.
            for (int cx = -CHUNK_RADIUS; cx <= CHUNK_RADIUS; cx++) {
                for (int cz = -CHUNK_RADIUS; cz <= CHUNK_RADIUS; cz++) {
                    for (int cy = 0; cy < 16; cy++) {
                        SimulationManager.onCubeWatch(world, BASE / 16 + cx, cy, BASE / 16 + cz, false);
                    }
                }
            }
            // Release the column tickets so the area can unload.
            for (ForgeChunkManager.Ticket ticket : TICKETS) {
                ForgeChunkManager.releaseTicket(ticket);
            }
            // Clearing the list keeps a later loadCubicArea from releasing tickets a second time.
            TICKETS.clear();
            return;
        }
        for (int cx = -CHUNK_RADIUS; cx <= CHUNK_RADIUS; cx++) {
            for (int cz = -CHUNK_RADIUS; cz <= CHUNK_RADIUS; cz++) {
                Chunk chunk = world.func_72863_F().field_73244_f
                        .get(ChunkPos.func_77272_a(BASE / 16 + cx, BASE / 16 + cz));
                // Chunks that are already absent are skipped; those present are unwatched before
                // being queued, so the simulation stops treating them as live.
                if (chunk != null) {
                    SimulationManager.testUnwatch(world, chunk);
                    world.func_72863_F().func_189549_a(chunk);
                }
            }
        }
    }

    private static boolean allUnloaded(WorldServer world) {
        for (int cx = -CHUNK_RADIUS; cx <= CHUNK_RADIUS; cx++) {
            for (int cz = -CHUNK_RADIUS; cz <= CHUNK_RADIUS; cz++) {
                // Asks SimulationManager rather than the chunk map directly; a single loaded chunk
                // among the 49 makes the area count as loaded.
                if (SimulationManager.isChunkLoaded(world, BASE / 16 + cx, BASE / 16 + cz)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Counts infected blocks between y 16 and 79 in the loaded chunks of the test area. */
    private int countInfected(WorldServer world) {
        int count = 0;
        for (int cx = -CHUNK_RADIUS; cx <= CHUNK_RADIUS; cx++) {
            for (int cz = -CHUNK_RADIUS; cz <= CHUNK_RADIUS; cz++) {
                Chunk chunk = world.func_72863_F().field_73244_f
                        .get(ChunkPos.func_77272_a(BASE / 16 + cx, BASE / 16 + cz));
                if (chunk == null) {
                    continue;
                }
                // Without the capability, data is null and the classifier is given no stored
                // infection data for the chunk.
                InfectionChunkData data = InfectionStorage.CAPABILITY != null
                        ? chunk.getCapability(InfectionStorage.CAPABILITY, null)
                        : null;
                // Scans 64 layers of 16×16 blocks per present chunk, up to 49 × 16384 = 802816
                // positions per call, so it is called only at phase boundaries.
                for (int y = 16; y < 80; y++) {
                    for (int z = 0; z < 16; z++) {
                        for (int x = 0; x < 16; x++) {
                            BlockPos pos = new BlockPos(chunk.field_76635_g * 16 + x, y, chunk.field_76647_h * 16 + z);
                            if (BlockClassifier.isInfected(classifier.classify(world, chunk, data, pos,
                                    chunk.func_177435_g(pos)))) {
                                count++;
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    private static int countNeedsApply(SimGrid grid) {
        // A one-element array serves as a counter the lambda can change, since captured locals
        // must be effectively final.
        int[] count = new int[1];
        grid.entries().forEach(entry -> {
            if (entry.getValue().needsApply()) {
                count[0]++;
            }
        });
        return count[0];
    }

    private static int countNeedsApplyInArea(SimGrid grid) {
        int[] count = new int[1];
        grid.entries().forEach(entry -> {
            long key = entry.getLongKey();
            Cell cell = entry.getValue();
            // Chunks 623..627 on both axes: a 5×5 core inside the 7×7 test area.
            if (cell.needsApply() && Math.abs(CellPos.chunkX(key) - BASE / 16) <= 2
                    && Math.abs(CellPos.chunkZ(key) - BASE / 16) <= 2) {
                count[0]++;
            }
        });
        return count[0];
    }

    private void check(boolean condition, String what) {
        log("%s %s", condition ? "[ok]  " : "[FAIL]", what);
        // Failures stick: one false condition leaves ok false for the rest of the run, while the
        // run goes on to collect further results.
        ok &= condition;
    }

    private void fail(String reason) {
        // Ends the run at once, skipping the remaining phases.
        ok = false;
        log("RESULT: FAIL - %s", reason);
        writeAndStop();
    }

    private void writeAndStop() {
        // Set before writing so that further ticks are ignored, even if the log write fails or the
        // server does not stop at once.
        phase = Phase.DONE;
        // newBufferedWriter replaces any earlier result file; a write error is only logged, and
        // the server is stopped anyway.
        try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(
                new File(RESULT_FILE).toPath(), StandardCharsets.UTF_8))) {
            for (String line : log) {
                writer.println(line);
            }
        } catch (IOException e) {
            InfactionOverhaul.LOGGER.error("Could not write self-test result", e);
        }
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server != null) {
            server.func_71263_m();
        }
    }

    private void log(String format, Object... args) {
        // Each line is both kept for the result file and sent to the mod logger with a self-test
        // prefix.
        String line = String.format(format, args);
        log.add(line);
        InfactionOverhaul.LOGGER.info("[self-test] {}", line);
    }
}
