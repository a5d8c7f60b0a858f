package com.ixdelio.infactionoverhaul.infection;

/**
 * Global gate for Evolution Point grants. Grants can be suppressed temporarily;
 * allowed and suppressed calls are counted.
 */
public final class EvolutionPoints {

    /**
     * Static, so one gate and one pair of counters cover every world. The counters are never reset
     * here.
     */
    private static boolean suppressed;
    private static long allowedCalls;
    private static long suppressedCalls;

    private EvolutionPoints() {
    }

    /** @return true while point grants are suppressed. */
    public static boolean isSuppressed() {
        return suppressed;
    }

    public static void setSuppressed(boolean value) {
        suppressed = value;
    }

    /** Gate a point grant; false (and counted as suppressed) while grants are suppressed. */
    public static boolean allow() {
        // Each suppressed call is counted, so getSuppressedCalls shows how many grants were
        // withheld.
        if (suppressed) {
            suppressedCalls++;
            return false;
        }
        allowedCalls++;
        return true;
    }

    public static long getAllowedCalls() {
        return allowedCalls;
    }

    public static long getSuppressedCalls() {
        return suppressedCalls;
    }
}
