/*
 * Measures infection spread by driving everything from the server tick handler: the first tick in
 * the overworld builds both sites, later ticks keep the chunks around them loaded and random-tick
 * them by hand, and every few hundred ticks the blocks near each site are classified and counted.
 * Each log line goes into an in-memory list and the server log. On completion or on a runtime
 * failure, the list is written to the result file and the server is asked to stop. The instance's
 * phase and timer fields carry state between ticks.
 */
package com.ixdelio.infactionoverhaul.simulation;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubble;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSIII;
import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.dhanantry.scapeandrunparasites.world.SRPWorldData;
import com.ixdelio.infactionoverhaul.InfactionOverhaul;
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
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Dev-only measurement of how fast infection spreads around a beckon and around a
 * biome node in the overworld. Both sites are kept loaded and random-ticked; the
 * infected block counts are sampled periodically, written to
 * {@code infaction-measure.txt}, and the server is stopped when done.
 */
public final class SimulationMeasureTest
{
    static final String MODE = "measure";
    private static final String RESULT_FILE = "infaction-measure.txt";

    /**
     * At the end of each tick the timer is compared against these: sampling at 0, 600, … 12000
     * yields 21 rows, and the row at 12000 is written before the run ends on that same tick.
     */
    private static final int RUN_TICKS = 12000;      // 10 minutes
    private static final int SAMPLE_INTERVAL = 600;  // 30 seconds
    /**
     * Both sites are centered on chunk 1875 in X and Z (30000 >> 4), so a radius of 4 covers
     * chunks 1871 to 1879, a 9 by 9 box.
     */
    private static final int CHUNK_RADIUS = 4;       // chunks kept loaded around each site
    private static final int MEASURE_RADIUS = 56;    // reported perimeter, inside the loaded box
    /**
     * The two sites are 4000 blocks apart on X, so their loaded boxes and measured areas never
     * overlap.
     */
    private static final BlockPos BECKON_SITE = new BlockPos(30000, 43, 30000);
    private static final BlockPos NODE_SITE = new BlockPos(34000, 40, 30000);

    private final List<String> log = new ArrayList<>();
    private final BlockClassifier classifier = new BlockClassifier();

    /**
     * 0 means not yet set up, 1 means running, and 99 means finished; any value of 99 or more
     * makes the tick handler return at once.
     */
    private int phase;
    private int timer;

    private SimulationMeasureTest() {}

    static void install()
    {
        // A fresh instance is registered, so its tick handler starts running on the next server
        // tick.
        MinecraftForge.EVENT_BUS.register(new SimulationMeasureTest());
        InfactionOverhaul.LOGGER.warn("SRP infection speed measurement is active");
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event)
    {
        // Only the END phase is handled, so each server tick does the work once.
        if (event.phase != TickEvent.Phase.END || phase >= 99)
        {
            return;
        }
        // The overworld may not be loaded yet; the handler waits until it is, and the timer does
        // not advance meanwhile.
        WorldServer world = DimensionManager.getWorld(0);
        if (world == null)
        {
            return;
        }
        timer++;
        try
        {
            if (phase == 0)
            {
                setUp(world);
                // The timer is reset after setup, so the first sample is at tick 0 and later ones
                // land on exact multiples of the interval.
                phase = 1;
                timer = 0;
                sample(world);
                return;
            }
            // Order matters here: the chunks are touched before they are random-ticked, and the
            // sample comes before the end check, so the last interval is still recorded.
            keepLoaded(world, BECKON_SITE);
            keepLoaded(world, NODE_SITE);
            randomTick(world, BECKON_SITE);
            randomTick(world, NODE_SITE);
            if (timer % SAMPLE_INTERVAL == 0)
            {
                sample(world);
            }
            if (timer >= RUN_TICKS)
            {
                log("RESULT: DONE");
                finish();
            }
        }
        catch (RuntimeException e)
        {
            // Any runtime failure still writes the partial log with a FAIL line and stops the
            // server, so a run never hangs.
            InfactionOverhaul.LOGGER.error("Measurement crashed", e);
            log("RESULT: FAIL - %s", e);
            finish();
        }
    }

    /**
     * Places the two sources: a summoned beckon entity over an infested-rubble pit,
     * and a biome node registered with SRP over a parasite-rubble pit.
     */
    private void setUp(WorldServer world)
    {
        load(world, BECKON_SITE);
        load(world, NODE_SITE);

        // The gamerule is logged because randomTick uses it as the number of random ticks per
        // chunk section per tick, which sets the spread rate.
        log("randomTickSpeed=%s", world.func_82736_K().func_82767_a("randomTickSpeed"));

        // Beckon: stage 3 infested-rubble pit with air cleared above it.
        IBlockState rubble = SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 3);
        // A 3 by 2 by 3 pit (18 blocks) fills the two layers below the site, and the two layers
        // above it are set to air.
        fill(world, BECKON_SITE.func_177982_a(-1, -2, -1), BECKON_SITE.func_177982_a(1, -1, 1), rubble);
        fill(world, BECKON_SITE.func_177982_a(-1, 0, -1), BECKON_SITE.func_177982_a(1, 1, 1),
                Blocks.field_150350_a.func_176223_P());
        EntityVenkrolSIII beckon = new EntityVenkrolSIII(world);
        beckon.func_70012_b(BECKON_SITE.func_177958_n() + 0.5, BECKON_SITE.func_177956_o(),
                BECKON_SITE.func_177952_p() + 0.5, 0F, 0F);
        world.func_72838_d(beckon);

        // Biome node: the biome heart block, registered as a node, with a parasite-rubble pit below.
        world.func_175656_a(NODE_SITE, SRPBlocks.BiomeHeart.func_176223_P());
        SRPWorldData srp = SRPWorldData.get(world);
        int result = srp.setNode(NODE_SITE.func_177958_n(), NODE_SITE.func_177956_o(), NODE_SITE.func_177952_p());
        // SRP's world data is marked dirty after the node is registered so the change is kept.
        srp.func_76185_a();
        IBlockState parasite = SRPBlocks.ParasiteRubble.func_176223_P()
                .func_177226_a(BlockParasiteRubble.VARIANT, BlockParasiteRubble.EnumType.STONE);
        fill(world, NODE_SITE.func_177982_a(-1, -3, -1), NODE_SITE.func_177982_a(1, -2, 1), parasite);
        // The setNode result and SRP's spread distance are logged for reference next to the
        // measured counts.
        log("setNode=%d radius=%d", result, srp.getDistanceSpreadByAge(1, false));

        log("columns: tick | beckon infected, max dist | biome infected, max dist");
    }

    private void sample(WorldServer world)
    {
        int[] beckonCounts = count(world, BECKON_SITE);
        int[] biomeCounts = count(world, NODE_SITE);
        // Each site's row only uses the pair of counts matching its role: beckon counts at the
        // beckon site and biome counts at the node site.
        log("%6d | beckon %6d %3d | biome %6d %3d", timer,
                beckonCounts[0], beckonCounts[1], biomeCounts[2], biomeCounts[3]);
    }

    /** {beckon-role count, beckon max dist, biome-role count, biome max dist} within the measured perimeter. */
    private int[] count(WorldServer world, BlockPos center)
    {
        int[] result = new int[4];
        // Subtraction binds tighter than the shift, so this is (x - 56) >> 4: for 30000 it gives
        // chunks 1871 to 1878, inside the loaded 1871 to 1879.
        int minX = center.func_177958_n() - MEASURE_RADIUS >> 4;
        int maxX = center.func_177958_n() + MEASURE_RADIUS >> 4;
        int minZ = center.func_177952_p() - MEASURE_RADIUS >> 4;
        int maxZ = center.func_177952_p() + MEASURE_RADIUS >> 4;
        for (int cx = minX; cx <= maxX; cx++)
        {
            for (int cz = minZ; cz <= maxZ; cz++)
            {
                Chunk chunk = world.func_72863_F().field_73244_f.get(ChunkPos.func_77272_a(cx, cz));
                // Chunks that are not loaded are skipped instead of being loaded by this lookup.
                if (chunk == null)
                {
                    continue;
                }
                InfectionChunkData variantData = InfectionStorage.CAPABILITY != null
                        ? chunk.getCapability(InfectionStorage.CAPABILITY, null) : null;
                // The height band is 40 blocks each way, clamped to the world: 3 to 82 for the
                // beckon site (y 43) and 0 to 79 for the node site (y 40).
                int yMin = Math.max(0, center.func_177956_o() - 40);
                int yMax = Math.min(256, center.func_177956_o() + 40);
                for (int y = yMin; y < yMax; y++)
                {
                    for (int z = 0; z < 16; z++)
                    {
                        for (int x = 0; x < 16; x++)
                        {
                            BlockPos pos = new BlockPos(cx * 16 + x, y, cz * 16 + z);
                            int kind = classifier.classify(world, chunk, variantData, pos, chunk.func_177435_g(pos));
                            // The distance is measured at the block's own height, so it is
                            // horizontal only: an offset of 3 in X and 4 in Z gives sqrt(25) = 5.
                            int dist = (int) Math.round(Math.sqrt(
                                    pos.func_177954_c(center.func_177958_n(), pos.func_177956_o(), center.func_177952_p())));
                            // Every block in the covered chunks is counted, even those in chunk
                            // corners farther than the measure radius from the center.
                            if (BlockClassifier.isBeckon(kind))
                            {
                                result[0]++;
                                result[1] = Math.max(result[1], dist);
                            }
                            else if (kind == BlockClassifier.BIOME && !pos.equals(center))
                            {
                                result[2]++;
                                result[3] = Math.max(result[3], dist);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private static void fill(WorldServer world, BlockPos from, BlockPos to, IBlockState state)
    {
        for (BlockPos pos : BlockPos.func_177980_a(from, to))
        {
            world.func_175656_a(pos, state);
        }
    }

    private static void load(WorldServer world, BlockPos center)
    {
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++)
        {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++)
            {
                // These chunks are requested once during setup so they exist before anything is
                // placed or counted.
                world.func_72863_F().func_186025_d((center.func_177958_n() >> 4) + dx,
                        (center.func_177952_p() >> 4) + dz);
            }
        }
    }

    /** Random-ticks the loaded chunks around a site at the world's randomTickSpeed. */
    private static void randomTick(WorldServer world, BlockPos center)
    {
        // The gamerule is read again on every call, so a change made during a run takes effect at
        // once.
        int speed = world.func_82736_K().func_180263_c("randomTickSpeed");
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++)
        {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++)
            {
                Chunk chunk = world.func_72863_F().field_73244_f.get(ChunkPos.func_77272_a(
                        (center.func_177958_n() >> 4) + dx, (center.func_177952_p() >> 4) + dz));
                if (chunk == null)
                {
                    continue;
                }
                for (ExtendedBlockStorage section : chunk.func_76587_i())
                {
                    if (section == null || !section.func_76675_b())
                    {
                        continue;
                    }
                    for (int i = 0; i < speed; i++)
                    {
                        // One random int provides all three coordinates: bits 0 to 3 give x, bits
                        // 8 to 11 give z, and bits 16 to 19 give y within the 16-block section.
                        int r = world.field_73012_v.nextInt();
                        int x = r & 15;
                        int z = (r >> 8) & 15;
                        int y = (r >> 16) & 15;
                        IBlockState state = section.func_177485_a(x, y, z);
                        // Only blocks whose block accepts random ticks are passed on to the
                        // block's random-tick handler.
                        if (state.func_177230_c().func_149653_t())
                        {
                            // Section-local coordinates are turned into world coordinates using
                            // the chunk position times 16 and the section's base Y.
                            BlockPos pos = new BlockPos(x + chunk.field_76635_g * 16,
                                    y + section.func_76662_d(), z + chunk.field_76647_h * 16);
                            state.func_177230_c().func_180645_a(world, pos, state, world.field_73012_v);
                        }
                    }
                }
            }
        }
    }

    /** Looks up the loaded chunks around a site each tick so they stay loaded. */
    private static void keepLoaded(WorldServer world, BlockPos center)
    {
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++)
        {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++)
            {
                world.func_72863_F().func_186026_b((center.func_177958_n() >> 4) + dx,
                        (center.func_177952_p() >> 4) + dz);
            }
        }
    }

    private void finish()
    {
        // The phase is set before the file is written, so later ticks do nothing even if writing
        // or stopping fails.
        phase = 99;
        // The relative file name is resolved against the process working directory, and any
        // existing file is overwritten.
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(new File(RESULT_FILE).toPath(),
                StandardCharsets.UTF_8)))
        {
            for (String line : log)
            {
                out.println(line);
            }
        }
        catch (IOException e)
        {
            InfactionOverhaul.LOGGER.error("Could not write measurement result", e);
        }
        // The server instance can be null, in which case the results are still written but nothing
        // is stopped.
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server != null)
        {
            server.func_71263_m();
        }
    }

    private void log(String format, Object... args)
    {
        // Every line is kept for the result file and also echoed to the mod log with a prefix, so
        // the progress can be followed live.
        String line = String.format(format, args);
        log.add(line);
        InfactionOverhaul.LOGGER.info("[measure] {}", line);
    }
}
