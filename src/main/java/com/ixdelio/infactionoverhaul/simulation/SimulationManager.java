/*
 * Drives a background infection simulation for each server dimension and links it to world events.
 * Each simulated dimension gets a DimensionState holding its saved data, a SimDomain and a
 * BlockApplier. Server-thread handlers track watched chunks, parasite nodes and beckon entities,
 * and send snapshots of chunks and sources to the domain through SimulationWorker. The domain
 * answers through its replies queue, which the world tick drains, and through the DimensionState
 * callbacks. The world tick advances the saved clock and, on fixed multiples of it, refreshes
 * nodes, writes snapshots and starts a simulation step.
 */
package com.ixdelio.infactionoverhaul.simulation;

import com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityPStationaryArchitect;
import com.dhanantry.scapeandrunparasites.entity.ai.misc.EntityParasiteBase;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrol;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSII;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSIII;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSV;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfig;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigMobs;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigWorld;
import com.dhanantry.scapeandrunparasites.world.SRPWorldData;
import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.InfactionOverhaul;
import com.ixdelio.infactionoverhaul.compat.WorldCompat;
import com.ixdelio.infactionoverhaul.sim.InfectionSources;
import com.ixdelio.infactionoverhaul.sim.SimGrid;
import com.ixdelio.infactionoverhaul.sim.SimSettings;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.management.PlayerChunkMapEntry;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.ChunkWatchEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "infactionoverhaul")
public final class SimulationManager {

    /**
     * All four intervals are counted in simulation clock ticks. At 20 server ticks a second, a
     * step or a node refresh runs about once a second, and a snapshot about every ten seconds.
     */
    private static final int STEP_INTERVAL = 20;
    private static final int NODE_REFRESH_INTERVAL = 20;
    private static final int SOURCE_REFRESH_INTERVAL = 200;
    private static final int SNAPSHOT_INTERVAL = 200;

    /**
     * Keyed by dimension id. A dimension has an entry only between its world load and unload, and
     * never if it is on the config blacklist.
     */
    private static final Map<Integer, DimensionState> STATES = new HashMap<>();
    static final BlockClassifier CLASSIFIER = new BlockClassifier();

    /**
     * These flags are set from outside this class. forceEnabled turns the simulation on despite
     * the config and also ignores the no-players check. paused stops applying and deactivation.
     * stepsPaused only skips the periodic step.
     */
    static boolean forceEnabled;
    static boolean paused;
    static boolean stepsPaused;

    private SimulationManager() {
    }

    /**
     * Looks up the chunk provider's loaded-chunk map using the packed ChunkPos long key, so the
     * check never loads or generates a chunk.
     */
    static boolean isChunkLoaded(WorldServer world, int chunkX, int chunkZ) {
        return world.func_72863_F().field_73244_f.containsKey(
                ChunkPos.func_77272_a(chunkX, chunkZ));
    }

    static boolean isEnabled() {
        return IOConfig.simulation.enabled || forceEnabled;
    }

    static Map<Integer, DimensionState> getStates() {
        return STATES;
    }

    /**
     * Runs the reader on the worker thread against the domain's query grid and blocks the caller
     * until the value comes back, so grid reads never race a running step.
     */
    static <T> T query(DimensionState state, Function<SimGrid, T> reader) {
        return SimulationWorker.call(() -> reader.apply(state.domain.gridForQuery()));
    }

    /**
     * Waits for a forced snapshot on the worker before marking the saved data dirty, so the next
     * save writes the finished snapshot.
     */
    static void flushSnapshot(DimensionState state) {
        SimulationWorker.call(() -> {
            state.domain.snapshot(true);
            return null;
        });
        state.data.func_76185_a();
    }

    /** Null on the client, when disabled, or for blacklisted dimensions. */
    @Nullable
    private static DimensionState getState(World world) {
        // Returns null for a dimension with no entry in STATES as well, such as a blacklisted or
        // unloaded one.
        if (world.field_72995_K || !isEnabled()) return null;
        return STATES.get(world.field_73011_w.getDimension());
    }

    @SubscribeEvent
    public static void onWorldLoad(WorldEvent.Load event) {
        World world = event.getWorld();
        // Only server worlds are simulated; a client world or a non-WorldServer world returns
        // early.
        if (world.field_72995_K || !isEnabled() || !(world instanceof WorldServer)) return;
        for (int dimension : IOConfig.simulation.dimensionBlacklist) {
            if (dimension == world.field_73011_w.getDimension()) return;
        }

        SimulationData data = SimulationData.get(world);
        // Registered before refreshNodes, which runs the first refresh while nodesInitialized is
        // still false, so loading a world does not wake every cell.
        DimensionState state = new DimensionState(data, (WorldServer) world, data.createGrid(world));
        STATES.put(world.field_73011_w.getDimension(), state);
        refreshNodes(state);

        if (IOConfig.simulation.catchUpOfflineTime && data.savedWallClock > 0) {
            // Converts wall-clock milliseconds to ticks at 50 ms per tick, then clamps the result.
            // For example, a server that was offline for one hour gives 3,600,000 / 50 = 72,000
            // ticks, cut down to maxCatchUpTicks. A clock set back in time gives a negative value,
            // which becomes 0.
            long offlineTicks = (System.currentTimeMillis() - data.savedWallClock) / 50L;
            long catchUp = Math.max(0L, Math.min(offlineTicks, IOConfig.simulation.maxCatchUpTicks));
            if (catchUp > 0) {
                // The catch-up only moves the clock forward; no steps run for the skipped ticks
                // here.
                data.clock += catchUp;
                InfactionOverhaul.LOGGER.info(
                        "Infection simulation of dimension {} catches up {} offline ticks",
                        world.field_73011_w.getDimension(), catchUp);
            }
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().field_72995_K) return;
        // Removing the state first means later events for this dimension see no state.
        DimensionState state = STATES.remove(event.getWorld().field_73011_w.getDimension());
        if (state != null) {
            flushSnapshot(state);
            try {
                // Forces the per-world storage to save right away, so the snapshot just flushed
                // reaches disk before the world goes away.
                event.getWorld().getPerWorldStorage().func_75744_a();
            } catch (RuntimeException e) {
                InfactionOverhaul.LOGGER.error(
                        "Could not save infection simulation of dimension {}",
                        event.getWorld().field_73011_w.getDimension(), e);
            }
        }
        // The classifier cache is shared by all dimensions, so it is cleared only once the last
        // one has unloaded.
        if (STATES.isEmpty()) CLASSIFIER.clearCache();
    }

    /** Flushes the snapshot of every simulated dimension. */
    public static void onServerStopping() {
        for (DimensionState state : STATES.values()) {
            flushSnapshot(state);
        }
    }

    public static void onServerStopped() {
        STATES.clear();
        CLASSIFIER.clearCache();
        SimulationWorker.shutdown();
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        DimensionState state = getState(event.world);
        if (state == null) return;
        SimulationData data = state.data;
        SimDomain domain = state.domain;

        Runnable reply;
        // Replies from the worker run on the server thread before any new work is queued, so
        // results from earlier passes are applied first.
        while ((reply = domain.replies.poll()) != null) {
            reply.run();
        }
        if (domain.worldDirty.getAndSet(false)) data.func_76185_a();

        // Returns before the clock moves, so with no players online (and no force flag) simulated
        // time stands still, and every interval below waits as well.
        if (!forceEnabled && !IOConfig.simulation.simulateWithoutPlayers
                && state.world.func_73046_m() != null && state.world.func_73046_m().func_71233_x() == 0) {
            return;
        }
        data.clock++;
        // Activity sampling uses world time, not the simulation clock. It still happens while
        // paused, because the paused check comes after it.
        if (state.world.func_82737_E() % PlayerActivity.SAMPLE_INTERVAL == 0) {
            data.activity.sample(state.world);
        }
        if (paused) return;

        // Applies queued block tasks only in active chunks, within a call limit and a time limit
        // converted from milliseconds to nanoseconds (2 ms becomes 2,000,000 ns). Each applied key
        // is reported back to the domain on the worker.
        state.applier.tick(state.world, state.activeChunks::contains,
                IOConfig.simulation.maxApplyCallsPerTick,
                IOConfig.simulation.maxApplyMillisPerTick * 1_000_000L,
                key -> SimulationWorker.execute(() -> domain.markApplied(key)));

        if (data.clock % NODE_REFRESH_INTERVAL == 0) refreshNodes(state);
        // Called every tick, but it returns early until a full SRP day has passed on the clock.
        ageUnloadedNodes(state);
        // This timer counts unpaused ticks where the player check passed, so beckon validation
        // runs about every 200 of those ticks, whatever the clock value.
        if (++state.sourceRefreshTimer >= SOURCE_REFRESH_INTERVAL) {
            state.sourceRefreshTimer = 0;
            validateBeckons(state);
        }
        if (data.clock % SNAPSHOT_INTERVAL == 0) {
            SimulationWorker.execute(() -> domain.snapshot(false));
        }
        if (stepsPaused || data.clock % STEP_INTERVAL != 0) return;
        // Targets are reassigned on the server thread just before each step. The worker gets a
        // filtered copy together with settings and a clock value read now, so the lambda does not
        // use live server state.
        data.activity.assignTargets(data.sources, fallbackTargets(state.world));
        InfectionSources sources = sourcesForWorker(data.sources);
        SimSettings settings = currentSettings();
        long clock = data.clock;
        SimulationWorker.execute(() -> {
            domain.applySettings(settings);
            domain.setSources(sources);
            domain.step(clock);
        });
    }

    private static InfectionSources sourcesForWorker(InfectionSources sources) {
        // The worker receives what copy() returns, not data.sources itself, so the clears below
        // only change what is simulated and not the saved sources.
        InfectionSources copy = sources.copy();
        if (!IOConfig.simulation.simulateBeckons) copy.clearBeckons();
        if (!IOConfig.simulation.simulateNodes) copy.clearNodes();
        return copy;
    }

    /** Simulation tuning from the config, re-read every pass. */
    private static SimSettings currentSettings() {
        IOConfig.Simulation config = IOConfig.simulation;
        SimSettings settings = new SimSettings();
        settings.maxCellsPerBeckon = config.maxCellsPerBeckon;
        settings.maxCellsPerNode = config.maxCellsPerNode;
        settings.directionalThreshold = config.directionalThreshold;
        settings.directionalFloor = config.directionalFloor;
        settings.capSpreadPerDay = config.capSpreadPerDay;
        // With beckon simulation off, the virtual beckon limit becomes 0 as well.
        settings.maxVirtualBeckons = config.simulateBeckons ? config.maxVirtualBeckons : 0;
        settings.maxCells = config.maxTotalCells;
        // Scales the default interval in SimSettings by the speed multiplier, but never below one
        // step. For example, a value of 100 with a multiplier of 2 gives 50; with a multiplier of
        // 10 it gives 10, which is raised to 20.
        settings.updateInterval = Math.max(STEP_INTERVAL,
                (int) Math.round(settings.updateInterval / config.spreadSpeedMultiplier));
        settings.virtualBeckonChance = SRPConfigSystems.rsVenkrolEmpty;
        settings.beckonRange = SRPConfigMobs.venkrolsiiiRange;
        settings.beckonRangeY = SRPConfigMobs.venkrolsiiiRangeY;
        return settings;
    }

    /** Positions of non-spectator players, or the world spawn if there are none. */
    private static List<double[]> fallbackTargets(WorldServer world) {
        List<double[]> out = new ArrayList<>();
        for (EntityPlayer player : world.field_73010_i) {
            // Spectators are skipped. If only spectators are present, the world spawn center is
            // used as the target instead.
            if (player.func_175149_v()) continue;
            out.add(new double[]{player.field_70165_t, player.field_70161_v});
        }
        if (out.isEmpty()) {
            BlockPos spawn = world.func_175694_M();
            out.add(new double[]{spawn.func_177958_n() + 0.5, spawn.func_177952_p() + 0.5});
        }
        return out;
    }

    /**
     * Pushes only sources, without settings or a step. Used whenever nodes or beckons change
     * between steps.
     */
    private static void pushSources(DimensionState state) {
        state.data.activity.assignTargets(state.data.sources, fallbackTargets(state.world));
        InfectionSources sources = sourcesForWorker(state.data.sources);
        SimulationWorker.execute(() -> state.domain.setSources(sources));
    }

    // --- Per-chunk activation ---

    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Watch event) {
        Chunk chunk = event.getChunkInstance();
        // Cubic worlds are left to onCubeWatch, which is called by a separate path.
        if (chunk == null || WorldCompat.isCubic(chunk.func_177412_p())) return;
        DimensionState state = getState(chunk.func_177412_p());
        if (state == null) return;
        activate(state, chunk.field_76635_g, chunk.field_76647_h);
    }

    private static void activate(DimensionState state, int x, int z) {
        long key = ChunkPos.func_77272_a(x, z);
        // A chunk that is already active is ignored, so a second watcher neither re-queues nor
        // re-notifies the domain. Clearing scannedChunks makes a later unload take the
        // deactivation path again.
        if (!state.activeChunks.add(key)) return;
        state.scannedChunks.remove(key);
        SimulationWorker.execute(() -> state.domain.chunkActivated(x, z));
    }

    /**
     * Counts watched cubes with y in 0..15 per column; the column deactivates
     * once its last such cube is unwatched.
     */
    public static void onCubeWatch(World world, int cubeX, int cubeY, int cubeZ,
            boolean watched) {
        // Only cubes with y from 0 to 15 count, so cubes outside that band never activate or
        // deactivate a column.
        if (cubeY < 0 || cubeY >= 16) return;
        DimensionState state = getState(world);
        if (state == null) return;
        long key = ChunkPos.func_77272_a(cubeX, cubeZ);
        // A missing key reads as 0 from the fastutil map's default, so the first watched cube
        // stores 1. For example, watching cubes at y 3 and 5 gives 2; unwatching one leaves 1, and
        // unwatching the other removes the key and deactivates the column.
        int count = state.cubeWatchCounts.get(key);
        if (watched) {
            state.cubeWatchCounts.put(key, count + 1);
            if (state.activeChunks.contains(key)) {
                // For a column that is already active, another watched cube only asks the domain
                // to resend its tasks.
                SimulationWorker.execute(() -> state.domain.requestTasks(cubeX, cubeZ));
            } else {
                activate(state, cubeX, cubeZ);
            }
            return;
        }
        if (count > 1) {
            state.cubeWatchCounts.put(key, count - 1);
            return;
        }
        state.cubeWatchCounts.remove(key);
        Chunk chunk = state.world.func_72863_F().field_73244_f.get(key);
        // Deactivating needs a loaded Chunk to scan. If the column is no longer loaded, only the
        // count is dropped.
        if (chunk != null && !paused) deactivate(state, chunk);
    }

    /** Test hooks that activate or deactivate a chunk directly. */
    static void testWatch(WorldServer world, int x, int z) {
        DimensionState state = getState(world);
        if (state != null) activate(state, x, z);
    }

    static void testUnwatch(WorldServer world, Chunk chunk) {
        DimensionState state = getState(world);
        if (state != null && !paused) deactivate(state, chunk);
    }

    /** Deactivates a chunk once no player watches it any more. */
    @SubscribeEvent
    public static void onChunkUnWatch(ChunkWatchEvent.UnWatch event) {
        Chunk chunk = event.getChunkInstance();
        if (chunk == null || WorldCompat.isCubic(chunk.func_177412_p())) return;
        DimensionState state = getState(chunk.func_177412_p());
        if (state == null || paused) return;
        PlayerChunkMapEntry entry = state.world.func_184164_w().func_187301_b(
                chunk.field_76635_g, chunk.field_76647_h);
        // The unwatch event can come while other players still watch the chunk. The entry check
        // keeps the chunk active in that case.
        if (entry != null && entry.func_187269_a(player -> true)) return;
        deactivate(state, chunk);
    }

    /** Scans a chunk as it unloads, unless its deactivation already scanned it. */
    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        DimensionState state = getState(event.getWorld());
        if (state == null || paused) return;
        Chunk chunk = event.getChunk();
        long key = ChunkPos.func_77272_a(chunk.field_76635_g, chunk.field_76647_h);
        // The chunk is leaving memory, so any cube watch count for it is no longer valid.
        state.cubeWatchCounts.remove(key);
        if (state.activeChunks.contains(key)) {
            deactivate(state, chunk);
            // deactivate has just marked the chunk as scanned. That mark is removed because the
            // chunk is unloading anyway, so a later reload starts fresh.
            state.scannedChunks.remove(key);
            return;
        }
        // A chunk already scanned by deactivation is not scanned again as it unloads.
        if (state.scannedChunks.remove(key)) return;
        long start = System.nanoTime();
        // Nodes are refreshed before the scan so the domain works from current node sources.
        refreshNodes(state);
        // The chunk data is read here on the server thread while the chunk is still loaded. The
        // worker only gets the prepared input and the clock at this moment.
        ChunkScanner.Input input = ChunkScanner.prepare(state.world, chunk);
        long clock = state.data.clock;
        SimulationWorker.execute(() -> state.domain.chunkUnloadedUnwatched(input, clock));
        recordScanPrepare(state, start);
    }

    private static void deactivate(DimensionState state, Chunk chunk) {
        long key = ChunkPos.func_77272_a(chunk.field_76635_g, chunk.field_76647_h);
        // Returns unless the chunk was active, so a second deactivation does nothing and costs no
        // scan.
        if (!state.activeChunks.remove(key)) return;
        long start = System.nanoTime();
        refreshNodes(state);
        ChunkScanner.Input input = ChunkScanner.prepare(state.world, chunk);
        long clock = state.data.clock;
        SimulationWorker.execute(() -> state.domain.chunkDeactivated(input, clock));
        // Marked as scanned so the unload that follows does not scan it a second time.
        state.scannedChunks.add(key);
        recordScanPrepare(state, start);
    }

    /**
     * Keeps the count, total time and worst time of scan preparation on the server thread for each
     * dimension.
     */
    private static void recordScanPrepare(DimensionState state, long start) {
        long elapsed = System.nanoTime() - start;
        state.unloadEvents++;
        state.unloadNanos += elapsed;
        state.maxUnloadNanos = Math.max(state.maxUnloadNanos, elapsed);
    }

    /** Spawn the real entity for a beckon that now sits in a loaded chunk. */
    static void spawnBeckon(WorldServer world, InfectionSources.Beckon beckon) {
        if (world.func_175659_aa() == EnumDifficulty.PEACEFUL) return;
        BlockPos pos = findSpawnSpot(world, new BlockPos(beckon.x, beckon.y, beckon.z));
        if (pos == null) return;
        EntityParasiteBase summoned;
        // Stage 3 or higher spawns the third-stage entity, stage 2 the second, and any lower stage
        // the base Venkrol.
        if (beckon.stage >= 3) {
            summoned = new EntityVenkrolSIII(world);
        } else if (beckon.stage == 2) {
            summoned = new EntityVenkrolSII(world);
        } else {
            summoned = new EntityVenkrol(world);
        }
        summoned.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(),
                pos.func_177952_p() + 0.5, 0, 0);
        // The entity is made persistent only if the world accepted the spawn.
        if (world.func_72838_d(summoned)) summoned.cannotDespawn(true);
    }

    /**
     * A two-block free space above a solid floor, searched in growing rings
     * around the center and kept inside loaded blocks.
     */
    @Nullable
    private static BlockPos findSpawnSpot(WorldServer world, BlockPos center) {
        // Rings grow by Chebyshev radius from 0 to 4. For each ring, every height is tried before
        // the next ring, so a spot straight above or below the center wins over a nearby one.
        for (int r = 0; r <= 4; r++) {
            for (int i = 0; i <= 16; i++) {
                // Maps i from 0 to 16 to dy 0, +1, -1, +2, -2, up to +8 and -8, so heights
                // alternate outward from the center height.
                int dy = (i & 1) == 1 ? (i + 1) / 2 : -(i / 2);
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Keeps only cells on the edge of the square, so each ring checks 8r cells
                        // and no inner cell is tried twice.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        BlockPos pos = center.func_177982_a(dx, dy, dz);
                        // Bounded to 1..254 so the floor below and the block above stay inside the
                        // height range.
                        if (pos.func_177956_o() < 1 || pos.func_177956_o() > 254) continue;
                        if (!WorldCompat.isBlockLoaded(world, pos)) continue;
                        if (!WorldCompat.isBlockLoaded(world, pos.func_177984_a())) continue;
                        if (!WorldCompat.isBlockLoaded(world, pos.func_177977_b())) continue;
                        if (!isFree(world, pos) || !isFree(world, pos.func_177984_a())) continue;
                        if (!world.func_180495_p(pos.func_177977_b()).isSideSolid(world,
                                pos.func_177977_b(), EnumFacing.UP)) continue;
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isFree(WorldServer world, BlockPos pos) {
        Material material = world.func_180495_p(pos).func_185904_a();
        // A block counts as free if it neither blocks movement nor is a liquid, so air and plants
        // pass but water does not.
        return !material.func_76230_c() && !material.func_76224_d();
    }

    // --- Nodes ---

    private static void ageUnloadedNodes(DimensionState state) {
        SimulationData data = state.data;
        // Clamped to at least 1, so a zero or negative day setting cannot make aging run on every
        // tick.
        long day = Math.max(1, SRPConfig.dayTickValue);
        if (data.clock - data.lastNodeAgeClock < day) return;
        data.lastNodeAgeClock = data.clock;
        // The data is marked dirty whenever the day mark moves, so the new lastNodeAgeClock is
        // saved even if no node ages.
        data.func_76185_a();
        if (!SRPConfigWorld.nodesActivated || !isNodeDimension(state.world.field_73011_w.getDimension())) return;
        SRPWorldData srp = SRPWorldData.get(state.world);
        List<Integer> xs = srp.getNodes("x");
        List<Integer> ys = srp.getNodes("y");
        List<Integer> zs = srp.getNodes("z");
        List<Integer> ages = srp.getNodes("a");
        // The SRP node lists are read in parallel by index. The smallest size limits the loop, so
        // a list that is shorter than the others cannot cause an index error.
        int count = Math.min(Math.min(xs.size(), ys.size()), Math.min(zs.size(), ages.size()));
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            BlockPos pos = new BlockPos(xs.get(i), ys.get(i), zs.get(i));
            // Nodes whose area within 3 blocks is loaded are skipped, so only nodes in unloaded
            // terrain get a day of age.
            if (state.world.func_175697_a(pos, 3)) continue;
            ages.set(i, ages.get(i) + 1);
            changed = true;
        }
        if (changed) {
            srp.func_76185_a();
            // An age change can move a node past a stage threshold, so the node sources are
            // rebuilt right away.
            refreshNodes(state);
        }
    }

    private static boolean isNodeDimension(int dimension) {
        for (int blacklisted : SRPConfigWorld.blackListedDimensionsNodes) {
            if (blacklisted == dimension) return true;
        }
        return false;
    }

    private static void refreshNodes(DimensionState state) {
        SRPWorldData srpData = SRPWorldData.get(state.world);
        List<Integer> xs = srpData.getNodes("x");
        List<Integer> ys = srpData.getNodes("y");
        List<Integer> zs = srpData.getNodes("z");
        List<Integer> ages = srpData.getNodes("a");

        InfectionSources sources = state.data.sources;
        // The old node list is kept so that targets can be carried over and growth compared after
        // the live list is cleared.
        List<InfectionSources.Node> before = new ArrayList<>(sources.getNodes());
        sources.clearNodes();
        int count = Math.min(Math.min(xs.size(), ys.size()), Math.min(zs.size(), ages.size()));
        boolean grown = false;
        for (int i = 0; i < count; i++) {
            // The age counter is turned into a stage from 1 to 3 first, and SRP gives the spread
            // radius for that stage.
            int radius = srpData.getDistanceSpreadByAge(nodeAge(ages.get(i)), false);
            InfectionSources.Node node = new InfectionSources.Node(xs.get(i), ys.get(i), zs.get(i), radius);
            keepTarget(node, before);
            sources.addNode(node);
            // Set when any node is new or has a larger radius than before. A shrunk node does not
            // count as growth.
            grown |= !isCovered(node, before);
        }
        // Also pushes when the node count changes, so removed nodes reach the worker even when
        // nothing grew.
        if (grown || before.size() != count) pushSources(state);
        // Waking every cell is skipped on the first refresh of a dimension, because at that point
        // every node looks new.
        if (grown && state.nodesInitialized) {
            long clock = state.data.clock;
            SimulationWorker.execute(() -> state.domain.wakeAll(clock));
        }
        state.nodesInitialized = true;
    }

    /** Carries over the target of the same node from before the refresh. */
    private static void keepTarget(InfectionSources.Node node, List<InfectionSources.Node> before) {
        for (InfectionSources.Node old : before) {
            // Matches by exact position only. The first old node at the same spot that has a
            // target passes it on.
            if (old.x != node.x || old.y != node.y || old.z != node.z || !old.hasTarget()) continue;
            node.setTarget(old.getTargetX(), old.getTargetZ());
            return;
        }
    }

    /** A node already seen at the same or a larger radius adds nothing new. */
    private static boolean isCovered(InfectionSources.Node node, List<InfectionSources.Node> before) {
        for (InfectionSources.Node old : before) {
            if (old.x == node.x && old.y == node.y && old.z == node.z && old.radius >= node.radius) {
                return true;
            }
        }
        return false;
    }

    private static int nodeAge(int counter) {
        // The stage-three threshold is checked first, so a counter that meets both thresholds
        // gives stage 3.
        if (counter >= SRPConfigWorld.timeNeedeToNodeThree) return 3;
        if (counter >= SRPConfigWorld.timeNeedeToNodeTwo) return 2;
        return 1;
    }

    // --- Beckons ---

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinWorldEvent event) {
        DimensionState state = getState(event.getWorld());
        if (state == null) return;
        int stage = beckonInfestStage(event.getEntity());
        // Stage 0 means the entity is not a beckon type, which also makes the cast below valid.
        if (stage == 0) return;
        EntityPStationaryArchitect beckon = (EntityPStationaryArchitect) event.getEntity();
        InfectionSources.Beckon source = new InfectionSources.Beckon(
                (int) Math.floor(beckon.field_70165_t),
                (int) Math.floor(beckon.field_70163_u),
                (int) Math.floor(beckon.field_70161_v),
                Math.max(stage, beckon.getStageV()),
                SRPConfigMobs.venkrolsiiiRange,
                SRPConfigMobs.venkrolsiiiRangeY);
        // Keyed by entity UUID, so the same beckon joining again, for example after its chunk
        // reloads, replaces its entry without waking the simulation.
        boolean isNew = state.data.beckons.put(beckon.func_110124_au(), source) == null;
        state.data.rebuildBeckonSources();
        state.data.func_76185_a();
        pushSources(state);
        if (isNew) {
            long clock = state.data.clock;
            SimulationWorker.execute(() -> state.domain.wakeAll(clock));
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        DimensionState state = getState(event.getEntity().field_70170_p);
        if (state == null) return;
        // Only deaths of tracked beckons change anything. Other deaths fall through after a single
        // map lookup.
        if (state.data.beckons.remove(event.getEntity().func_110124_au()) != null) {
            state.data.rebuildBeckonSources();
            state.data.func_76185_a();
            pushSources(state);
        }
    }

    /** Drop tracked beckons whose chunk is loaded but whose entity is gone. */
    private static void validateBeckons(DimensionState state) {
        Iterator<Map.Entry<UUID, InfectionSources.Beckon>> it =
                state.data.beckons.entrySet().iterator();
        boolean changed = false;
        while (it.hasNext()) {
            Map.Entry<UUID, InfectionSources.Beckon> entry = it.next();
            InfectionSources.Beckon beckon = entry.getValue();
            boolean chunkLoaded = WorldCompat.isBlockLoaded(state.world,
                    new BlockPos(beckon.x, beckon.y, beckon.z));
            // Beckons in unloaded chunks are kept, since their entities cannot be looked up until
            // the chunk loads.
            if (!chunkLoaded) continue;
            // A UUID lookup that finds nothing in a loaded chunk means the entity is gone without
            // a death event, so its source is dropped.
            if (state.world.func_175733_a(entry.getKey()) == null) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            state.data.rebuildBeckonSources();
            state.data.func_76185_a();
            pushSources(state);
        }
    }

    private static int beckonInfestStage(Entity entity) {
        if (entity instanceof EntityVenkrolSV) return 2; // checked before SIII so SV counts as stage 2
        if (entity instanceof EntityVenkrolSIII) return 3;
        if (entity instanceof EntityVenkrolSII) return 2;
        if (entity instanceof EntityVenkrol) return 1;
        return 0;
    }

    /** Per-dimension simulation state. */
    static final class DimensionState implements SimDomain.ServerSide {
        /**
         * Saved per-dimension data. The clock, sources, beckons and activity all live here and
         * change on the server thread.
         */
        final SimulationData data;
        final WorldServer world;
        /**
         * Runs on the worker and calls back through this object's ServerSide methods.
         */
        final SimDomain domain;
        final BlockApplier applier = new BlockApplier(CLASSIFIER);
        int sourceRefreshTimer;
        boolean nodesInitialized;
        /**
         * Packed chunk keys of the columns that players currently watch; the applier only touches
         * blocks in these columns.
         */
        final LongOpenHashSet activeChunks = new LongOpenHashSet();
        /**
         * Chunks already scanned on deactivation, so onChunkUnload can skip a second scan.
         */
        final LongOpenHashSet scannedChunks = new LongOpenHashSet();
        final Long2IntOpenHashMap cubeWatchCounts = new Long2IntOpenHashMap();
        /**
         * Virtual beckon ids already handled here, so a beckon is not spawned twice while its
         * removal is still pending on the worker.
         */
        final LongOpenHashSet handledVirtualBeckons = new LongOpenHashSet();
        long unloadEvents;
        long unloadNanos;
        long maxUnloadNanos;

        DimensionState(SimulationData data, WorldServer world, SimGrid grid) {
            this.data = data;
            this.world = world;
            // The domain starts with an empty long array and gets this state as its server-side
            // callback.
            this.domain = new SimDomain(world.field_73011_w.getDimension(), grid, new long[0],
                    new ChunkScanner(CLASSIFIER), data, this);
        }

        @Override
        public void offerApplyTasks(List<BlockApplier.Task> tasks) {
            for (BlockApplier.Task task : tasks) {
                applier.offer(task);
            }
        }

        @Override
        public void classifyAndRescan(ChunkScanner.Input input,
                                      Set<IBlockState> unknownStates) {
            // Block kinds are worked out with the world at hand, then the same chunk input is sent
            // back to the worker to scan again at the current clock.
            CLASSIFIER.ensureKinds(world, unknownStates);
            long clock = data.clock;
            SimulationWorker.execute(() -> domain.rescan(input, clock));
        }

        @Override
        public void spawnVirtualBeckons(List<InfectionSources.Beckon> beckons) {
            for (InfectionSources.Beckon beckon : beckons) {
                if (handledVirtualBeckons.contains(beckon.id)) continue;
                // Waits until the section holding the beckon is loaded, so the spawn search has
                // blocks to examine. An unloaded beckon stays pending and is offered again later.
                if (!WorldCompat.isSectionAreaLoaded(world, beckon.x >> 4, beckon.y >> 4, beckon.z >> 4, 0)) {
                    continue;
                }
                // Even when spawning is disabled in the config, the beckon is marked handled and
                // removed from the domain, so it does not stay around.
                if (IOConfig.simulation.spawnVirtualBeckons) spawnBeckon(world, beckon);
                long id = beckon.id;
                handledVirtualBeckons.add(id);
                SimulationWorker.execute(() -> domain.removeVirtualBeckon(id));
            }
        }
    }
}
