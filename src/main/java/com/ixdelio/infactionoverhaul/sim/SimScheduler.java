package com.ixdelio.infactionoverhaul.sim;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

/**
 * Buckets scheduled cells by their due tick.
 *
 * <p>Buckets are drained in tick order; each tick has its own bucket.</p>
 */
final class SimScheduler
{
    private final TreeMap<Long, LongArrayList> buckets = new TreeMap<>();
    private int size;

    void schedule(long tick, long cellKey)
    {
        // Adding a key already in the bucket creates a second entry; size counts entries, not
        // distinct cells.
        buckets.computeIfAbsent(tick, t -> new LongArrayList()).add(cellKey);
        size++;
    }

    /** Removes and returns the earliest bucket, or {@code null} if it is not due yet. */
    @Nullable
    LongArrayList pollFirstBucket(long now)
    {
        Map.Entry<Long, LongArrayList> first = buckets.firstEntry();
        // Buckets with a tick after now stay queued.
        if (first == null || first.getKey() > now)
        {
            return null;
        }
        buckets.pollFirstEntry();
        // Subtracts every entry handed out, including stale and duplicate ones.
        size -= first.getValue().size();
        return first.getValue();
    }

    /** Tick of the earliest bucket, or {@link Long#MAX_VALUE} when idle. */
    long firstTick()
    {
        return buckets.isEmpty() ? Long.MAX_VALUE : buckets.firstKey();
    }

    int size()
    {
        return size;
    }

    void clear()
    {
        buckets.clear();
        size = 0;
    }
}
