package com.ixdelio.infactionoverhaul.simulation;

import com.ixdelio.infactionoverhaul.InfactionOverhaul;
import com.ixdelio.infactionoverhaul.sim.InfectionSources;
import com.ixdelio.infactionoverhaul.sim.SimGrid;
import com.ixdelio.infactionoverhaul.sim.SimSettings;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

/** Serialized simulation state: the grid snapshot, beckons and the simulation clock. */
public class SimulationData extends WorldSavedData
{
    /**
     * Key of this data in per-world storage; changing it leaves existing saves unread.
     */
    public static final String NAME = "infactionoverhaul_simulation";

    private static final int DATA_VERSION = 1;
    private static final String TAG_VERSION = "Version";
    private static final String TAG_GRID = "Grid";
    private static final String TAG_BECKONS = "Beckons";
    private static final String TAG_CLOCK = "Clock";
    private static final String TAG_WALL_CLOCK = "SavedAt";
    private static final String TAG_ACTIVITY = "Activity";

    /** The emitters the simulation runs against. Not saved itself; the beckons are
     *  rebuilt into it from {@link #beckons}. */
    final InfectionSources sources = new InfectionSources();
    /** Saved beckons keyed by UUID, rebuilt into {@link #sources} on every lookup. */
    final Map<UUID, InfectionSources.Beckon> beckons = new HashMap<>();
    /** Player activity, saved along with the simulation. */
    final PlayerActivity activity = new PlayerActivity();

    /**
     * The grid snapshot as read from disk, awaiting the dimension's grid. Cleared once the
     * first grid has been created from it.
     */
    @Nullable
    private byte[] pendingGrid;

    /** The pre-serialised grid snapshot. The save path writes these bytes verbatim.
     *  Volatile for publication across threads. */
    @Nullable
    volatile byte[] gridSnapshot;

    /** The simulation clock — the tick up to which the grid corresponds. */
    long clock;
    /** The clock of the last node-field aging; falls back to the simulation clock for
     *  data saved without it. */
    long lastNodeAgeClock;
    /** Wall-clock time of the last save. */
    long savedWallClock;

    public SimulationData(String name)
    {
        super(name);
    }

    public SimulationData()
    {
        this(NAME);
    }

    /**
     * Returns the stored instance or registers a new one. Beckons are mirrored into sources on
     * every call, so edits to the map take effect at the next lookup.
     */
    static SimulationData get(World world)
    {
        MapStorage storage = world.getPerWorldStorage();
        SimulationData data = (SimulationData) storage.func_75742_a(SimulationData.class, NAME);
        if (data == null)
        {
            data = new SimulationData();
            storage.func_75745_a(NAME, data);
        }
        data.rebuildBeckonSources();
        return data;
    }

    /** Builds the dimension's grid, restoring the latest snapshot if there is one. */
    SimGrid createGrid(World world)
    {
        // Mixes the dimension into the world seed; int times long promotes to long. Dimension 0
        // yields the world seed unchanged, since 0 times the constant is 0.
        long seed = world.func_72905_C() ^ (world.field_73011_w.getDimension() * -7046029254386353131L);
        SimGrid grid = new SimGrid(seed, new SimSettings(), sources.copy());
        // The live snapshot takes precedence over the bytes read from disk.
        final byte[] stored = gridSnapshot != null ? gridSnapshot : pendingGrid;
        if (stored != null)
        {
            try
            {
                grid.read(new DataInputStream(new ByteArrayInputStream(stored)));
            }
            catch (IOException e)
            {
                InfactionOverhaul.LOGGER.error("Could not read infection simulation data of dimension {}; starting empty",
                        world.field_73011_w.getDimension(), e);
                // A failed read discards the partly read grid rather than keep it.
                grid = new SimGrid(seed, new SimSettings(), sources.copy());
            }
        }
        // The disk bytes are used once: later grids restore from gridSnapshot, never from
        // pendingGrid again.
        gridSnapshot = stored;
        pendingGrid = null;
        return grid;
    }

    /** Mirror the saved beckons into the sources the simulation runs against. */
    void rebuildBeckonSources()
    {
        // Cleared first so beckons removed from the map do not linger in the sources.
        sources.clearBeckons();
        for (InfectionSources.Beckon beckon : beckons.values())
        {
            sources.addBeckon(beckon);
        }
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt)
    {
        // A missing Version tag reads as 0 and is also rejected. On rejection nothing here
        // changes, and existing beckons are kept.
        if (nbt.func_74762_e(TAG_VERSION) != DATA_VERSION)
        {
            // Incompatible data: start fresh rather than misread it.
            InfactionOverhaul.LOGGER.warn("Ignoring infection simulation data with unknown version {}",
                    nbt.func_74762_e(TAG_VERSION));
            return;
        }
        this.clock = nbt.func_74763_f(TAG_CLOCK);
        this.savedWallClock = nbt.func_74763_f(TAG_WALL_CLOCK);
        // Data saved without NodeAgeClock ages from the simulation clock.
        this.lastNodeAgeClock = nbt.func_74764_b("NodeAgeClock") ? nbt.func_74763_f("NodeAgeClock") : clock;
        this.pendingGrid = nbt.func_74770_j(TAG_GRID);
        this.activity.read(nbt.func_74775_l(TAG_ACTIVITY));

        // Cleared so entries from an earlier read do not survive this one.
        this.beckons.clear();
        // Type 10 is the NBT compound tag; entries of other types are not returned.
        NBTTagList beckonList = nbt.func_150295_c(TAG_BECKONS, 10);
        for (int i = 0; i < beckonList.func_74745_c(); i++)
        {
            NBTTagCompound entry = beckonList.func_150305_b(i);
            // A repeated UUID keeps only the later entry.
            this.beckons.put(entry.func_186857_a("Id"),
                    new InfectionSources.Beckon(entry.func_74762_e("X"), entry.func_74762_e("Y"),
                            entry.func_74762_e("Z"), entry.func_74762_e("Stage"),
                            entry.func_74762_e("Range"), entry.func_74762_e("RangeY")));
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt)
    {
        nbt.func_74768_a(TAG_VERSION, DATA_VERSION);
        nbt.func_74772_a(TAG_CLOCK, clock);
        nbt.func_74772_a("NodeAgeClock", lastNodeAgeClock);
        // Always the time of writing; the savedWallClock field is not what gets saved.
        nbt.func_74772_a(TAG_WALL_CLOCK, System.currentTimeMillis());
        // Verbatim pre-serialised snapshot (see gridSnapshot), else the bytes still pending from disk.
        final byte[] snapshot = gridSnapshot != null ? gridSnapshot : pendingGrid;
        if (snapshot != null)
        {
            nbt.func_74773_a(TAG_GRID, snapshot);
        }

        NBTTagList beckonList = new NBTTagList();
        for (Map.Entry<UUID, InfectionSources.Beckon> entry : this.beckons.entrySet())
        {
            InfectionSources.Beckon beckon = entry.getValue();
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_186854_a("Id", entry.getKey());
            tag.func_74768_a("X", beckon.x);
            tag.func_74768_a("Y", beckon.y);
            tag.func_74768_a("Z", beckon.z);
            tag.func_74768_a("Stage", beckon.stage);
            tag.func_74768_a("Range", beckon.range);
            tag.func_74768_a("RangeY", beckon.rangeY);
            beckonList.func_74742_a(tag);
        }
        nbt.func_74782_a(TAG_BECKONS, beckonList);
        nbt.func_74782_a(TAG_ACTIVITY, activity.write());
        return nbt;
    }
}
