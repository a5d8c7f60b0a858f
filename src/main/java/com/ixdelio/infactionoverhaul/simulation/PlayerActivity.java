package com.ixdelio.infactionoverhaul.simulation;

import com.ixdelio.infactionoverhaul.sim.InfectionSources;

import it.unimi.dsi.fastutil.longs.Long2FloatMap;
import it.unimi.dsi.fastutil.longs.Long2FloatOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Decaying per-region score of where players are, used to pick targets for beckons and nodes.
 * <p>
 * Each sample decays every region's score and adds one point per non-spectator player in the region they
 * stand in. Regions whose score falls below {@link #FORGET} are dropped.
 */
final class PlayerActivity {

    /** Region granularity of a score cell: 64 blocks, four chunks. */
    static final int REGION_SHIFT = 6;
    /** Ticks between presence samples. */
    static final int SAMPLE_INTERVAL = 100;

    /** Retention across one sampling interval. */
    private static final float DECAY = 0.999f;

    /** Floor below which a region is forgotten. */
    private static final float FORGET = 0.05f;

    /** Score a region needs to count as a hotspot. */
    static final float HOTSPOT_MIN_SCORE = 30f;

    private final Long2FloatOpenHashMap scores = new Long2FloatOpenHashMap();

    /** Packs region coordinates, which may be negative, into one key. */
    private static long regionKey(int x, int z) {
        // x fills the high 32 bits. z is masked to its low 32 bits so a negative z cannot
        // sign-extend over x. For example, (0, -1) packs to 0x00000000FFFFFFFF and (-1, 0) packs
        // to 0xFFFFFFFF00000000.
        return ((long) x << 32) | (z & 0xffffffffL);
    }

    /** Decays every region and adds current player positions. */
    void sample(World world) {
        // Decay runs before this sample's points are added, so new points start at full weight.
        // One point alone drops below FORGET after 2995 samples (0.999^2995 < 0.05), about 299,500
        // ticks.
        ObjectIterator<Long2FloatMap.Entry> it = scores.long2FloatEntrySet().iterator();
        while (it.hasNext()) {
            Long2FloatMap.Entry e = it.next();
            float decayed = e.getFloatValue() * DECAY;
            if (decayed < FORGET) {
                it.remove();
            } else e.setValue(decayed);
        }
        for (EntityPlayer player : world.field_73010_i) {
            if (player.func_175149_v()) continue;
            // Math.floor comes before the int cast, so x = -0.5 lands in region -1 and not 0. The
            // arithmetic shift also rounds down: -1 >> 6 = -1, 130 >> 6 = 2.
            long key = regionKey((int) Math.floor(player.field_70165_t) >> REGION_SHIFT,
                    (int) Math.floor(player.field_70161_v) >> REGION_SHIFT);
            // A missing key is created with 1. A player present every sample needs 31 samples (1 +
            // 0.999 + ... over 31 terms is about 30.5) to reach HOTSPOT_MIN_SCORE. The score tends
            // towards 1000.
            scores.addTo(key, 1f);
        }
    }

    /** Adds one point of presence at (x, z). */
    void addPresence(double x, double z) {
        scores.addTo(regionKey((int) Math.floor(x) >> REGION_SHIFT,
                (int) Math.floor(z) >> REGION_SHIFT), 1f);
    }

    /**
     * Points every beckon and node at its nearest hotspot, or at the nearest fallback point when there is
     * none, and clears the target when neither exists.
     */
    void assignTargets(InfectionSources sources, List<double[]> fallback) {
        for (InfectionSources.Source beckon : sources.getBeckons()) {
            assign(beckon, fallback);
        }
        // Nodes.
        for (InfectionSources.Source node : sources.getNodes()) {
            assign(node, fallback);
        }
    }

    private void assign(InfectionSources.Source src, List<double[]> fallback) {
        double[] hub = nearestHotspot(src.x, src.z);
        // Fallback points are used only when no region qualifies as a hotspot.
        if (hub == null) hub = nearest(fallback, src.x, src.z);
        if (hub == null) src.clearTarget();
        else src.setTarget(hub[0], hub[1]);
    }

    @Nullable
    private static double[] nearest(List<double[]> points, double x, double z) {
        // An empty list returns null. On equal distances the earlier point wins.
        double bestD = Double.MAX_VALUE;
        double[] best = null;
        for (double[] p : points) {
            // Squared distance gives the same ordering without a square root.
            double d = (p[0] - x) * (p[0] - x) + (p[1] - z) * (p[1] - z);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Nearest region centre to (x, z) scoring at least {@link #HOTSPOT_MIN_SCORE}, or null. */
    @Nullable
    double[] nearestHotspot(double x, double z) {
        double bestD = Double.MAX_VALUE;
        double[] best = null;
        for (Long2FloatMap.Entry e : scores.long2FloatEntrySet()) {
            if (e.getFloatValue() < HOTSPOT_MIN_SCORE) continue;
            long key = e.getLongKey();
            // Region centre: region 2 gives 2 * 64 + 32 = 160, region -1 gives -32. The int casts
            // recover each signed half of the key.
            double cx = (((int) (key >> 32)) << REGION_SHIFT) + (1 << (REGION_SHIFT - 1));
            double cz = (((int) key) << REGION_SHIFT) + (1 << (REGION_SHIFT - 1));
            // Hash-map iteration order is unspecified, so which of two equally distant hotspots
            // wins is not fixed.
            double d = (cx - x) * (cx - x) + (cz - z) * (cz - z);
            if (d < bestD) {
                bestD = d;
                best = new double[] {cx, cz};
            }
        }
        return best;
    }

    int size() {
        return scores.size();
    }

    /** Packed as parallel int arrays: two ints of region key and one int of score bits per region. */
    NBTTagCompound write() {
        long[] keys = scores.keySet().toLongArray();
        // Sorting makes equal score tables write identical tags.
        Arrays.sort(keys); // stable order between saves
        int[] values = new int[keys.length];
        // Raw float bits restore every score exactly on read.
        for (int i = 0; i < keys.length; i++) values[i] = Float.floatToIntBits(scores.get(keys[i]));
        NBTTagCompound tag = new NBTTagCompound();
        int[] regionKeys = new int[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            // Split into the high half (region x) and low half (region z). regionKey in read()
            // joins them back.
            regionKeys[i * 2] = (int) (keys[i] >> 32);
            regionKeys[i * 2 + 1] = (int) keys[i];
        }
        tag.func_74783_a("Regions", regionKeys);
        tag.func_74783_a("Scores", values);
        return tag;
    }

    void read(NBTTagCompound tag) {
        // A read replaces the table rather than merging into it.
        scores.clear();
        int[] regionKeys = tag.func_74759_k("Regions");
        int[] values = tag.func_74759_k("Scores");
        // If the two arrays disagree in length, entries past the shorter one are dropped. An odd
        // trailing int in Regions is ignored.
        int n = Math.min(regionKeys.length / 2, values.length);
        for (int i = 0; i < n; i++) {
            scores.put(regionKey(regionKeys[i * 2], regionKeys[i * 2 + 1]), Float.intBitsToFloat(values[i]));
        }
    }
}
