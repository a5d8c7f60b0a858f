package com.ixdelio.infactionoverhaul.sim;

/**
 * Stateless, position-keyed random numbers for the simulation.
 *
 * <p>Every decision is a pure function of
 * {@code (seed, cellKey, attempt, salt)}. That keeps the result
 * independent of processing order: replaying the same situation in any
 * arrangement produces the same outcome.</p>
 *
 * <p>The scheme is a SplitMix64 finaliser folded over its inputs.</p>
 */
public final class SimRandom
{
    private SimRandom()
    {
    }

    /** SplitMix64 finaliser. Bijective and avalanching. */
    public static long mix(long z)
    {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    /**
     * Folds the inputs into one digest.
     *
     * @param attempt how many times this cell has been processed — without it a
     *                cell could never roll two different numbers.
     * @param salt    which of the cell's rolls this is (direction index, the
     *                virtual-beckon roll, ...). Only the low 8 bits are used.
     */
    public static long hash(long seed, long cellKey, int attempt, int salt)
    {
        // Starts from the SplitMix64 increment added to the seed.
        long h = mix(seed + 0x9e3779b97f4a7c15L);
        h = mix(h ^ cellKey);
        // attempt is shifted past the 8 salt bits, so salts that differ by a multiple of 256
        // collide.
        h = mix(h ^ (((long) attempt << 8) | (salt & 0xFF)));
        return h;
    }

    /** Same, mapped onto {@code [0, 1)} using the top 53 bits. */
    public static double nextDouble(long seed, long cellKey, int attempt, int salt)
    {
        // 53 bits fill a double's mantissa exactly, so the result is evenly spaced and always
        // below 1.0.
        return (hash(seed, cellKey, attempt, salt) >>> 11) * (1.0 / (1L << 53));
    }
}
