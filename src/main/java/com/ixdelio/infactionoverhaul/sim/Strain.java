package com.ixdelio.infactionoverhaul.sim;

/**
 * The kind of infection a cell carries, each with its priority.
 */
public enum Strain {
    BECKON(1),
    BIOME(2);

    public final int priority;

    Strain(int priority) {
        this.priority = priority;
    }

    /**
     * Maps an id to a strain by position; any id out of range falls back to BECKON.
     */
    public static Strain byId(int id) {
        Strain[] values = values();
        return id >= 0 && id < values.length ? values[id] : BECKON;
    }
}
