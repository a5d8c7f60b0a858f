package com.ixdelio.infactionoverhaul.sim;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The whole simulation core: state, scheduling and one step of the tick pass.
 *
 * <p>The class is free of every Minecraft type. Given the
 * {@link InfectionSources} it is bound to, it can be driven from any caller
 * with nothing but cell keys and a tick number.</p>
 *
 * <h3>Gating</h3>
 * A step takes a {@link Gate} and only runs cells inside it. Whether a cell is
 * simulated depends only on the gate: a gated cell is frozen instead of being
 * processed.
 *
 * <h3>Determinism</h3>
 * Every random decision is {@code f(seed, cellKey, attempt, salt)}, cells of a
 * bucket are processed in ascending key order and proposals are applied in
 * ascending key order, so the outcome does not depend on hash iteration order.
 */
public final class SimGrid
{
    /**
     * read accepts every version from 1 up to this value; raising it needs a matching branch in
     * read for the new layout.
     */
    public static final int FORMAT_VERSION = 5;

    /**
     * Length of one cap day. Cap usage and the once-a-day retry of capped cells are both counted
     * in these ticks.
     */
    static final long DAY_TICKS = 24_000L;

    /** Decides which cells a step may run. */
    public interface Gate
    {
        /** Simulates everything. */
        Gate ALL = cellKey -> true;

        boolean isSimulated(long cellKey);
    }

    private final long seed;
    private final SimSettings settings;

    /** The sources the grid was given. */
    private InfectionSources baseSources;

    /**
     * What the engine actually propagates toward: {@link #baseSources} plus every
     * {@link #virtualBeckons virtual beckon}. Rebuilt whenever either side changes.
     */
    private InfectionSources sources;

    /** Beckons the engine seeded itself. */
    private final List<InfectionSources.Beckon> virtualBeckons = new ArrayList<>();

    /** Cap spreads used per owner, packed as {@code day << 20 | count}. */
    private final Long2LongOpenHashMap capUsage = new Long2LongOpenHashMap();

    private final Long2ObjectOpenHashMap<Cell> cells = new Long2ObjectOpenHashMap<>();
    /** Number of cells per owner — the thing cell limits are measured in. */
    private final Long2IntOpenHashMap ownerCounts = new Long2IntOpenHashMap();
    private final TerrainMap terrain = new TerrainMap();
    private final SimScheduler scheduler = new SimScheduler();

    public SimGrid(long seed, SimSettings settings, InfectionSources sources)
    {
        this.seed = seed;
        this.settings = settings;
        this.baseSources = sources;
        rebuildSources();
    }

    public SimSettings getSettings()
    {
        return settings;
    }

    public InfectionSources getSources()
    {
        return sources;
    }

    /** Replaces the configured sources and rebuilds the effective graph. */
    public void setSources(InfectionSources sources)
    {
        this.baseSources = sources;
        rebuildSources();
    }

    private void rebuildSources()
    {
        // Rebuilt from scratch on each call, so every virtual beckon appears in the result exactly
        // once.
        InfectionSources merged = baseSources.copy();
        for (InfectionSources.Beckon beckon : virtualBeckons)
        {
            merged.addBeckon(beckon);
        }
        this.sources = merged;
    }

    public List<InfectionSources.Beckon> getVirtualBeckons()
    {
        return Collections.unmodifiableList(virtualBeckons);
    }

    /** Removes a virtual beckon by id. */
    public boolean removeVirtualBeckon(long id)
    {
        boolean removed = virtualBeckons.removeIf(b -> b.id == id);
        if (removed)
        {
            rebuildSources();
        }
        return removed;
    }

    @Nullable
    public Cell get(long cellKey)
    {
        return cells.get(cellKey);
    }

    public int size()
    {
        return cells.size();
    }

    public int pendingTasks()
    {
        return scheduler.size();
    }

    /** Tick of the earliest bucket, or {@code Long.MAX_VALUE} when idle. */
    public long nextDueTick()
    {
        return scheduler.firstTick();
    }

    // -------------------------------------------------------------------------
    // terrain
    // -------------------------------------------------------------------------

    /** Whether a resistance value was ever stored — as opposed to the default answer. */
    public boolean isTerrainKnown(long cellKey)
    {
        return terrain.isKnown(cellKey);
    }

    public int getResistance(long cellKey)
    {
        return terrain.get(cellKey, settings.defaultResistance);
    }

    public int terrainChunkCount()
    {
        return terrain.chunkCount();
    }

    /**
     * Stores a resistance value clamped to {@code 0..255}.
     *
     * <p>A <em>lower</em> value wakes the cell and its neighbours, because the
     * cell became more susceptible and spreads into it may now fire.</p>
     */
    public void setResistance(long cellKey, int resistance, long now)
    {
        // Example: 300 is stored as 255, and -5 as 0.
        int clamped = Math.max(0, Math.min(255, resistance));
        int before = getResistance(cellKey);
        terrain.set(cellKey, clamped, settings.defaultResistance);
        // Compared after storing, so only a real drop wakes anything; raising or keeping the value
        // wakes nothing.
        if (getResistance(cellKey) < before)
        {
            wake(cellKey, now);
            for (int[] d : CellPos.NEIGHBOURS)
            {
                wake(CellPos.offset(cellKey, d[0], d[1], d[2]), now);
            }
        }
    }

    /** {@code 1 - resistance/255}. */
    public double getSusceptibility(long cellKey)
    {
        // Example: resistance 51 gives 0.8. Resistance 255 gives 0.0, which the step treats as
        // impassable.
        return 1.0 - getResistance(cellKey) / 255.0;
    }

    // -------------------------------------------------------------------------
    // cells
    // -------------------------------------------------------------------------

    /**
     * Exposes a cell to an infection. If the cell is already infected the
     * stronger strain wins, and the level never drops.
     *
     * @return {@code false} if the Y is invalid, or if the global cap is reached and the cell is new.
     */
    public boolean infect(long cellKey, Strain strain, int stage, int level, long now)
    {
        if (!CellPos.isValidY(CellPos.unpackY(cellKey)))
        {
            return false;
        }

        Cell cell = cells.get(cellKey);
        if (cell == null)
        {
            // The global cap only blocks new cells; an existing cell can always be strengthened.
            if (cells.size() >= settings.maxCells)
            {
                return false;
            }
            cell = new Cell(cellKey, strain, stage, clampLevel(level));
            putCell(cell, sources.ownerOf(cellKey, strain));
        }
        else
        {
            // Only a stronger strain or stage replaces the current one; the level below is raised
            // either way.
            if (cell.isWeakerThan(strain, stage))
            {
                /* Re-colouring moves the cell to the owner of the new strain. */
                if (cell.strain != strain)
                {
                    setOwner(cell, sources.ownerOf(cellKey, strain));
                }
                cell.strain = strain;
                cell.stage = stage;
            }
            // Unlike a committed spread proposal, a strain change here keeps the higher level.
            cell.level = Math.max(cell.level, clampLevel(level));
        }

        reschedule(cell, now);
        return true;
    }

    /**
     * Synchronises the cell with what is already written into the world and
     * marks it as applied. {@code level <= 0} removes the cell.
     *
     * @return {@code false} if the Y is invalid, or if the global cap is reached and the cell is new.
     */
    public boolean observe(long cellKey, Strain strain, int stage, int level, long now)
    {
        // Removal comes before the Y check, so any key can be removed this way.
        if (level <= 0)
        {
            removeCell(cellKey);
            return true;
        }
        if (!CellPos.isValidY(CellPos.unpackY(cellKey)))
        {
            return false;
        }

        Cell cell = cells.get(cellKey);
        if (cell == null)
        {
            if (cells.size() >= settings.maxCells)
            {
                return false;
            }
            cell = new Cell(cellKey, strain, stage, clampLevel(level));
            putCell(cell, sources.ownerOf(cellKey, strain));
        }
        else
        {
            // Unlike infect, observe overwrites strain, stage and level unconditionally, so the
            // level can drop here.
            if (cell.strain != strain)
            {
                setOwner(cell, sources.ownerOf(cellKey, strain));
            }
            cell.strain = strain;
            cell.stage = stage;
            cell.level = clampLevel(level);
        }

        // Grid and world now agree, so nothing is pending for this cell.
        cell.appliedLevel = cell.level;
        cell.appliedStrain = cell.strain;

        reschedule(cell, now);
        return true;
    }

    /** Confirms that a proposed block state has been written into the world. */
    public void markApplied(long cellKey)
    {
        Cell cell = cells.get(cellKey);
        if (cell != null)
        {
            cell.appliedLevel = cell.level;
            cell.appliedStrain = cell.strain;
        }
    }

    public void remove(long cellKey)
    {
        removeCell(cellKey);
    }

    /** How many cells are credited to the given owner. */
    public int countOwnedBy(long owner)
    {
        return ownerCounts.get(owner);
    }

    private void putCell(Cell cell, long owner)
    {
        cells.put(cell.key, cell);
        cell.owner = owner;
        ownerCounts.addTo(owner, 1);
    }

    private void removeCell(long cellKey)
    {
        Cell cell = cells.remove(cellKey);
        if (cell != null)
        {
            decrementOwner(cell.owner);
        }
    }

    private void setOwner(Cell cell, long owner)
    {
        if (cell.owner == owner)
        {
            return;
        }
        decrementOwner(cell.owner);
        cell.owner = owner;
        ownerCounts.addTo(owner, 1);
    }

    private void decrementOwner(long owner)
    {
        // addTo returns the previous count. At 1 or less the owner has no cells left, and the
        // entry is dropped so the map never keeps zero or negative counts.
        if (ownerCounts.addTo(owner, -1) <= 1)
        {
            ownerCounts.remove(owner);
        }
    }

    // -------------------------------------------------------------------------
    // scheduling
    // -------------------------------------------------------------------------

    /**
     * Schedules the given cell again if it is dormant.
     *
     * <p>Each wake is offset by the cell's hash within one update interval, so
     * woken cells do not all fire on the same tick.</p>
     */
    public void wake(long cellKey, long now)
    {
        Cell cell = cells.get(cellKey);
        if (cell != null && cell.isDormant())
        {
            reschedule(cell, now + wakeOffset(cellKey));
        }
    }

    public void wakeAll(long now)
    {
        for (Cell cell : cells.values())
        {
            if (cell.isDormant())
            {
                reschedule(cell, now + wakeOffset(cell.key));
            }
        }
    }

    /** A fixed offset within one update interval for the given cell. */
    private long wakeOffset(long cellKey)
    {
        // floorMod keeps the result in 0..updateInterval-1 even when mix returns a negative value;
        // the max guards against an interval of 0.
        return Math.floorMod(SimRandom.mix(seed ^ cellKey), Math.max(1, settings.updateInterval));
    }

    // -------------------------------------------------------------------------
    // the step
    // -------------------------------------------------------------------------

    /**
     * Runs due buckets in tick order until none is due or
     * {@code maxUpdatesPerStep} cells have been processed. A started bucket is
     * always finished.
     *
     * @param now the current tick; buckets at ticks {@code <= now} are processed
     * @param gate which cells are allowed to run this call
     */
    public StepResult step(long now, Gate gate)
    {
        StepResult result = new StepResult();

        // Checked only between buckets, so processed can exceed maxUpdatesPerStep by up to one
        // bucket.
        while (result.processed < settings.maxUpdatesPerStep)
        {
            // Read before polling, because polling removes the bucket whose tick is needed.
            long tick = scheduler.firstTick();
            LongArrayList due = scheduler.pollFirstBucket(now);
            if (due == null)
            {
                break;
            }
            processBucket(tick, due, gate, result);
        }
        return result;
    }

    private void processBucket(long tick, LongArrayList due, Gate gate, StepResult result)
    {
        /* Deterministic order, deduplicated by equality — hash iteration order is
         * an implementation detail and must never leak into the result. */
        long[] keys = due.toLongArray();
        Arrays.sort(keys);

        Long2ObjectOpenHashMap<Proposal> proposals = new Long2ObjectOpenHashMap<>();

        long previous = 0L;
        for (int i = 0; i < keys.length; i++)
        {
            long key = keys[i];
            // The same key can sit in a bucket more than once; after sorting, the duplicates are
            // adjacent.
            if (i > 0 && key == previous)
            {
                continue;
            }
            previous = key;

            Cell cell = cells.get(key);
            // Skips removed cells and stale entries left behind when a cell was rescheduled to
            // another tick.
            if (cell == null || cell.nextTick != tick)
            {
                continue;
            }

            if (!gate.isSimulated(key))
            {
                /* Frozen: the cell goes dormant without being processed. */
                cell.nextTick = -1L;
                result.frozen++;
                continue;
            }

            process(cell, gate, proposals, result);
            result.processed++;
        }

        applyProposals(proposals, result);
    }

    private void process(Cell cell, Gate gate, Long2ObjectOpenHashMap<Proposal> proposals, StepResult result)
    {
        final long key = cell.key;
        // Later scheduling is relative to the bucket tick, not to now, so a late step keeps each
        // cell on its own cadence.
        final long time = cell.nextTick;

        /* A biome cell needs a node in range, any other cell a beckon stage. */
        boolean sourceAlive = cell.strain == Strain.BIOME
                ? sources.isInNodeRange(key)
                : sources.beckonStageAt(key) > 0;

        if (!sourceAlive)
        {
            cell.nextTick = -1L;
            result.dormant++;
            return;
        }

        // Incremented before any roll, so each processing of the cell draws fresh numbers.
        cell.attempt++;

        /* Resolve a missing owner. */
        if (cell.owner == 0L)
        {
            // Cells read from formats older than 4 carry owner 0 and get one here.
            setOwner(cell, sources.ownerOf(key, cell.strain));
        }

        double susceptibility = getSusceptibility(key);

        /* Growth first, then spread. */
        if (!cell.isSaturated() && susceptibility > 0.0)
        {
            // At least 1 per processing. Example: gain 10 at susceptibility 0.34 rounds to 3; at
            // 0.01 it would round to 0 and is raised to 1.
            int gain = Math.max(1, (int) Math.round(settings.levelGain(cell.strain) * susceptibility));
            cell.level = clampLevel(cell.level + gain);
            result.changed.add(key);
        }

        final InfectionSources.Source owner = cell.owner != 0L ? sources.byId(cell.owner) : null;
        final int owned = ownerCounts.get(cell.owner);

        // A cell without a known source is never capped.
        final boolean capped = owner != null && owned >= owner.cellLimit(settings);

        /* Past the directional threshold, spread is biased toward the owner's target. */
        boolean directional = owner != null && owner.hasTarget()
                && owned >= settings.directionalThreshold * owner.cellLimit(settings);

        double toTargetX = 0.0;
        double toTargetZ = 0.0;
        if (directional)
        {
            toTargetX = owner.getTargetX() - CellPos.centerX(key);
            toTargetZ = owner.getTargetZ() - CellPos.centerZ(key);
            double length = Math.sqrt(toTargetX * toTargetX + toTargetZ * toTargetZ);
            // Guards the division below against a zero length.
            if (length < 1.0e-6)
            {
                /* On top of the target there is no direction left to favour. */
                directional = false;
            }
            else
            {
                toTargetX /= length;
                toTargetZ /= length;
            }
        }

        /* A capped owner may only spread directionally while its daily cap budget lasts. */
        boolean canSpread = !capped || (directional && capBudgetLeft(cell.owner, time) > 0);
        // With a floor of 0, directions with no component toward the target get weight 0 and are
        // skipped, so a capped owner only spreads toward its target.
        double floor = capped ? 0.0 : settings.directionalFloor;

        // Starts true while the cell can still grow; the loop also sets it when any target could
        // still be taken.
        boolean hasWork = !cell.isSaturated() && susceptibility > 0.0;

        if (canSpread && cell.level >= settings.spreadThreshold)
        {
            for (int dir = 0; dir < CellPos.NEIGHBOURS.length; dir++)
            {
                int[] d = CellPos.NEIGHBOURS[dir];
                long target = CellPos.offset(key, d[0], d[1], d[2]);
                // Never spreads into a cell outside the gate.
                if (!CellPos.isValidY(CellPos.unpackY(target)) || !gate.isSimulated(target))
                {
                    continue;
                }

                /* Impassable targets are skipped before any roll is drawn. */
                double targetSusceptibility = getSusceptibility(target);
                if (targetSusceptibility <= 0.0)
                {
                    continue;
                }

                /* Directions are in fixed order and the roll's salt is the index.
                 * Vertical spread runs at a quarter of the weight. */
                double weight = 1.0;
                if (d[1] != 0)
                {
                    weight *= 0.25;
                }

                /* Directional bias: directions away from the target are thinned
                 * down to the floor. */
                if (directional)
                {
                    // Dot product of the neighbour step with the unit vector to the target; steps
                    // facing away count as 0. Example: with floor 0.2, a step at 45 degrees gives
                    // 0.707 squared, about 0.5, so the weight is 0.2 + 0.8 * 0.5 = 0.6.
                    double alignment = Math.max(0.0, d[0] * toTargetX + d[2] * toTargetZ);
                    weight *= floor + (1.0 - floor) * alignment * alignment;
                }

                if (weight <= 0.0)
                {
                    continue;
                }

                final int targetStage;
                if (cell.strain == Strain.BIOME)
                {
                    if (!sources.isInNodeRange(target))
                    {
                        continue;
                    }
                    targetStage = 0;
                }
                else
                {
                    int cap = sources.beckonStageAt(target);
                    if (cap == 0)
                    {
                        /* Outside every beckon: an empty target may get a virtual
                         * beckon instead of an ordinary spread. */
                        if (canSpawnVirtualBeckon(cell, target))
                        {
                            hasWork = true;
                            double chance = settings.virtualBeckonChance
                                    * (cell.level / 255.0) * targetSusceptibility * weight;
                            // Salt dir + 0x10 keeps this roll independent of the ordinary spread
                            // roll for the same direction.
                            if (SimRandom.nextDouble(seed, key, cell.attempt, dir + 0x10) < chance)
                            {
                                /* Committed together with the other proposals after the bucket. */
                                Proposal seedBeckon = new Proposal(Strain.BECKON, cell.stage,
                                        cell.owner, time + settings.updateInterval);
                                seedBeckon.spawnsBeckon = true;
                                proposeBeckon(proposals, target, seedBeckon);
                            }
                        }
                        continue;
                    }
                    // The target never gets a stage above what its beckon allows.
                    targetStage = Math.min(cell.stage, cap);
                }

                /* Strict priority barrier; the chance scales with the number of
                 * infected neighbours of the target. */
                Cell existing = cells.get(target);
                // Checked before rolling and before hasWork is set, so a saturated cell surrounded
                // by equal or stronger cells can go dormant.
                if (existing != null && !existing.isWeakerThan(cell.strain, targetStage))
                {
                    continue;
                }
                hasWork = true;

                // Ranges from 1/6 to 1; the max in countInfectedNeighbours keeps a lone target at
                // 1/6 rather than 0.
                double pressure = countInfectedNeighbours(target, cell.strain) / 6.0;

                double chance = settings.spreadChance(cell.strain) * (cell.level / 255.0)
                        * targetSusceptibility * pressure * weight;
                // The salt is the direction index, so each direction gets its own roll per
                // attempt.
                if (SimRandom.nextDouble(seed, key, cell.attempt, dir) < chance)
                {
                    propose(proposals, target, cell.strain, targetStage, cell.owner,
                            time + settings.updateInterval);
                }
            }
        }

        if (hasWork)
        {
            cell.nextTick = time + settings.updateInterval;
        }
        else if (capped)
        {
            /* Capped cells try again once per day, at the start of the next day. */
            cell.nextTick = (time / DAY_TICKS + 1L) * DAY_TICKS + wakeOffset(key);
        }
        else
        {
            /* Saturated with nothing left to reach, and not capped. */
            cell.nextTick = -1L;
            // Returns before scheduling; the cell then waits for wake, wakeAll, infect or observe.
            result.dormant++;
            return;
        }
        scheduler.schedule(cell.nextTick, key);
    }

    private int countInfectedNeighbours(long target, Strain strain)
    {
        int count = 0;
        for (int[] d : CellPos.NEIGHBOURS)
        {
            Cell n = cells.get(CellPos.offset(target, d[0], d[1], d[2]));
            if (n != null && n.strain.priority >= strain.priority)
            {
                count++;
            }
        }
        /* Never below one. */
        return Math.max(1, count);
    }

    private static void propose(Long2ObjectOpenHashMap<Proposal> proposals, long target, Strain strain, int stage, long owner, long tick)
    {
        Proposal current = proposals.get(target);
        if (current == null)
        {
            proposals.put(target, new Proposal(strain, stage, owner, tick));
            return;
        }
        // Higher priority wins, then a higher stage at equal priority. At equal strength the first
        // proposal, made by the lowest source key, keeps its owner.
        boolean stronger = strain.priority > current.strain.priority
                || (strain.priority == current.strain.priority && stage > current.stage);
        boolean same = strain == current.strain && stage == current.stage;
        if (stronger)
        {
            proposals.put(target, new Proposal(strain, stage, owner, tick));
        }
        else if (same && tick < current.tick)
        {
            // An identical strain and stage only pulls the due tick earlier.
            current.tick = tick;
        }
    }

    private void applyProposals(Long2ObjectOpenHashMap<Proposal> proposals, StepResult result)
    {
        // Targets are committed in ascending key order. The cell cap, owner limits, cap budgets
        // and the virtual beckon limit are used up in that order.
        long[] targets = proposals.keySet().toLongArray();
        Arrays.sort(targets);

        for (long target : targets)
        {
            Proposal p = proposals.get(target);

            Cell cell = cells.get(target);
            // A new cell over the cap is rejected before it uses up a cap budget or a beckon.
            if (cell == null && cells.size() >= settings.maxCells)
            {
                result.rejectedByLimit++;
                continue;
            }

            long owner = p.owner;
            // The counts include cells committed earlier in this loop, so an owner can fill up
            // partway through.
            if (isOwnerFull(owner))
            {
                InfectionSources.Source source = sources.byId(owner);
                /* A full source that has a target may still take cells from its
                 * daily cap budget. */
                if (source == null || !source.hasTarget() || !consumeCapBudget(owner, p.tick))
                {
                    result.rejectedByLimit++;
                    continue;
                }
            }

            if (p.spawnsBeckon)
            {
                // Earlier commits in this loop may already have reached the virtual beckon limit.
                if (cell != null || virtualBeckons.size() >= settings.maxVirtualBeckons)
                {
                    continue;
                }
                // Cell coordinates scale by 4 horizontally and 16 vertically; the +2 and +8 place
                // the beckon in the middle of the cell. Example: cell (3, 1, -2) gives (14, 24,
                // -6).
                InfectionSources.Beckon beckon = new InfectionSources.Beckon(
                        CellPos.unpackX(target) * CellPos.SIZE_XZ + 2,
                        CellPos.unpackY(target) * CellPos.SIZE_Y + 8,
                        CellPos.unpackZ(target) * CellPos.SIZE_XZ + 2,
                        p.stage, settings.beckonRange, settings.beckonRangeY, true);
                virtualBeckons.add(beckon);
                // Rebuilt at once, so the new beckon is a known source for the commits that
                // follow.
                rebuildSources();
                // The new cell is credited to the new beckon, not to the cell that spread.
                owner = beckon.id;
                result.virtualBeckons++;
            }

            if (cell == null)
            {
                // A new cell starts at initialLevel, not at the level of the cell that spread into
                // it.
                cell = new Cell(target, p.strain, p.stage, settings.initialLevel);
                putCell(cell, owner);
                result.infected.add(target);
            }
            else
            {
                /* Priority is checked again at commit time. */
                if (!cell.isWeakerThan(p.strain, p.stage))
                {
                    continue;
                }
                if (cell.strain != p.strain)
                {
                    /* A different strain starts over at the initial level. */
                    cell.level = settings.initialLevel;
                }
                setOwner(cell, owner);
                cell.strain = p.strain;
                cell.stage = p.stage;
                result.upgraded.add(target);
            }
            // One update interval after the spreading cell's due tick, as set in process.
            cell.nextTick = p.tick;
            scheduler.schedule(p.tick, target);
        }
    }

    private boolean canSpawnVirtualBeckon(Cell cell, long target)
    {
        // Only cells at stage 2 or above can do this, and only into empty targets.
        return settings.virtualBeckonChance > 0.0D
                && cell.stage >= 2
                && cells.get(target) == null
                && virtualBeckons.size() < settings.maxVirtualBeckons;
    }

    private static void proposeBeckon(Long2ObjectOpenHashMap<Proposal> proposals, long target, Proposal proposal)
    {
        Proposal current = proposals.get(target);
        // Never replaces an ordinary spread proposal; a beckon proposal is only replaced by
        // another one with a higher stage.
        if (current == null || (current.spawnsBeckon && proposal.stage > current.stage))
        {
            proposals.put(target, proposal);
        }
    }

    // -------------------------------------------------------------------------
    // helpers
    // -------------------------------------------------------------------------

    /** Usage is packed as {@code day << 20 | count} so it serialises into one long. */
    private int capBudgetLeft(long owner, long time)
    {
        long day = time / DAY_TICKS;
        long usage = capUsage.get(owner);
        // A count stored for another day is treated as 0, so the budget resets at each day
        // boundary. Example: day 3 with 5 used is stored as 3 << 20 | 5 = 3145733.
        int used = usage >>> 20 == day ? (int) (usage & 0xFFFFFL) : 0;
        return Math.max(0, settings.capSpreadPerDay - used);
    }

    private boolean consumeCapBudget(long owner, long time)
    {
        if (capBudgetLeft(owner, time) <= 0)
        {
            return false;
        }
        long day = time / DAY_TICKS;
        long usage = capUsage.get(owner);
        int used = usage >>> 20 == day ? (int) (usage & 0xFFFFFL) : 0;
        // The count has only the low 20 bits, so it must stay below 1048576 per day.
        capUsage.put(owner, (day << 20) | (used + 1));
        return true;
    }

    private boolean isOwnerFull(long owner)
    {
        InfectionSources.Source source = owner != 0L ? sources.byId(owner) : null;
        // An owner of 0, or one with no source found, is never full.
        return source != null && ownerCounts.get(owner) >= source.cellLimit(settings);
    }

    private void reschedule(Cell cell, long now)
    {
        cell.nextTick = now;
        scheduler.schedule(now, cell.key);
    }

    private static int clampLevel(int level)
    {
        return Math.max(0, Math.min(Cell.MAX_LEVEL, level));
    }

    // -------------------------------------------------------------------------
    // results
    // -------------------------------------------------------------------------

    /** One step's result. */
    public static final class StepResult
    {
        /** Cells that were processed. */
        public int processed;
        /** Due cells outside the gate that went dormant without being processed. */
        public int frozen;
        /** Cells that went dormant, for lack of a source or of work. */
        public int dormant;
        /** Proposals dropped because of an owner limit or the global cell cap. */
        public int rejectedByLimit;
        /** Virtual beckons committed this step. */
        public int virtualBeckons;
        /** Cells that became infected during this step. */
        public final LongArrayList infected = new LongArrayList();
        /** Cells whose strain or stage was upgraded during this step. */
        public final LongArrayList upgraded = new LongArrayList();
        /** Cells whose level grew. */
        public final LongOpenHashSet changed = new LongOpenHashSet();
    }

    private static final class Proposal
    {
        final Strain strain;
        final int stage;
        final long owner;
        long tick;
        boolean spawnsBeckon;

        Proposal(Strain strain, int stage, long owner, long tick)
        {
            this.strain = strain;
            this.stage = stage;
            this.owner = owner;
            this.tick = tick;
        }
    }

    // -------------------------------------------------------------------------
    // persistence
    // -------------------------------------------------------------------------

    /** Serialises the whole grid: cells, terrain, virtual beckons and cap usage. */
    public void write(DataOutput out) throws IOException
    {
        out.writeInt(FORMAT_VERSION);

        out.writeInt(cells.size());
        long[] keys = cells.keySet().toLongArray();
        Arrays.sort(keys);
        for (long key : keys)
        {
            Cell cell = cells.get(key);
            out.writeLong(key);
            // Stage and level are written as single bytes and read back unsigned, so both must
            // stay within 0..255.
            out.writeByte(cell.strain.ordinal());
            out.writeByte(cell.stage);
            out.writeByte(cell.level);
            out.writeInt(cell.attempt);
            out.writeLong(cell.nextTick);
            out.writeByte(cell.appliedLevel);
            // 0xFF marks a missing applied strain, so strain ordinals must stay below 255.
            out.writeByte(cell.appliedStrain == null ? 0xFF : cell.appliedStrain.ordinal());
            out.writeLong(cell.owner);
        }

        terrain.write(out);

        out.writeInt(virtualBeckons.size());
        for (InfectionSources.Beckon b : virtualBeckons)
        {
            out.writeInt(b.x);
            out.writeInt(b.y);
            out.writeInt(b.z);
            out.writeByte(b.stage);
            out.writeInt(b.range);
            out.writeInt(b.rangeY);
        }

        long[] owners = capUsage.keySet().toLongArray();
        Arrays.sort(owners);
        out.writeInt(owners.length);
        for (long owner : owners)
        {
            out.writeLong(owner);
            out.writeLong(capUsage.get(owner));
        }
    }

    /** Reads everything back and rebuilds the scheduler from the restored cells. */
    public void read(DataInput in) throws IOException
    {
        int version = in.readInt();
        if (version < 1 || version > FORMAT_VERSION)
        {
            throw new IOException("Unsupported infection simulation format version: " + version);
        }

        cells.clear();
        ownerCounts.clear();
        virtualBeckons.clear();
        capUsage.clear();
        terrain.clear();
        scheduler.clear();

        int cellCount = in.readInt();
        for (int i = 0; i < cellCount; i++)
        {
            long key = in.readLong();
            Cell cell = new Cell(key, Strain.byId(in.readUnsignedByte()),
                    in.readUnsignedByte(), in.readUnsignedByte());
            cell.attempt = in.readInt();
            cell.nextTick = in.readLong();
            if (version >= 2)
            {
                cell.appliedLevel = in.readUnsignedByte();
                int applied = in.readUnsignedByte();
                cell.appliedStrain = applied == 0xFF ? null : Strain.byId(applied);
            }
            else
            {
                cell.appliedLevel = cell.level;
                cell.appliedStrain = cell.strain;
            }
            /* Owner ids are stored from version 4 on; older cells start without one. */
            putCell(cell, version >= 4 ? in.readLong() : 0L);
            // Dormant cells stay out of the scheduler, as they were when written.
            if (!cell.isDormant())
            {
                scheduler.schedule(cell.nextTick, key);
            }
        }

        if (version >= 3)
        {
            terrain.read(in);
        }
        else
        {
            // Versions 1 and 2 stored resistance as a flat key to byte map.
            int terrainCount = in.readInt();
            for (int i = 0; i < terrainCount; i++)
            {
                // & 0xFF reads the byte as 0..255.
                terrain.set(in.readLong(), in.readByte() & 0xFF, settings.defaultResistance);
            }
        }

        if (version >= 5)
        {
            int beckonCount = in.readInt();
            for (int i = 0; i < beckonCount; i++)
            {
                virtualBeckons.add(new InfectionSources.Beckon(in.readInt(), in.readInt(), in.readInt(),
                        in.readUnsignedByte(), in.readInt(), in.readInt(), true));
            }

            int usageCount = in.readInt();
            for (int i = 0; i < usageCount; i++)
            {
                capUsage.put(in.readLong(), in.readLong());
            }
        }

        // Brings the restored virtual beckons into the effective sources.
        rebuildSources();
    }

    /** A stable view of the state for equality checks. */
    public long[] snapshot()
    {
        long[] keys = cells.keySet().toLongArray();
        Arrays.sort(keys);
        long[] out = new long[keys.length * 3];
        for (int i = 0; i < keys.length; i++)
        {
            Cell cell = cells.get(keys[i]);
            out[i * 3] = keys[i];
            // Example: ordinal 2, stage 3, level 200 packs to 0x0203C8. Stage and level must fit
            // in 8 bits or they overlap.
            out[i * 3 + 1] = ((long) cell.strain.ordinal()) << 16 | (cell.stage << 8) | cell.level;
            out[i * 3 + 2] = cell.nextTick;
        }
        return out;
    }

    public Iterable<Long2ObjectMap.Entry<Cell>> entries()
    {
        return cells.long2ObjectEntrySet();
    }
}
