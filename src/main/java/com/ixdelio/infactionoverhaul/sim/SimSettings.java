/*
 * Holds the simulation's mutable tuning values as public fields. spreadChance and levelGain
 * choose, per strain, between the biome and beckon pair, and copy yields an independent duplicate
 * so one instance can be changed without touching another.
 */
package com.ixdelio.infactionoverhaul.sim;

/**
 * The simulation's tunable rules: spread chances and level gains per strain, thresholds,
 * limits on cells and updates, and beckon ranges.
 */
public final class SimSettings {

    public int updateInterval = 200;
    public double beckonSpreadChance = 1.0;
    public double biomeSpreadChance = 0.25;
    public int beckonLevelGain = 2;
    public int biomeLevelGain = 64;
    public int spreadThreshold = 64;
    public int initialLevel = 8;
    public int defaultResistance = 64;

    public int maxCells = 200000;
    public int maxUpdatesPerStep = 4096;
    public int maxCellsPerBeckon = 256;
    public int maxCellsPerNode = 8192;

    public double directionalThreshold = 0.5;
    public double directionalFloor = 0.1;
    public int capSpreadPerDay = 48;

    public double virtualBeckonChance = 0.05;
    public int maxVirtualBeckons = 64;
    public int beckonRange = 32;
    public int beckonRangeY = 8;

    /**
     * Only BIOME picks the biome values. Every other strain, and null, falls to the beckon values,
     * since the test is a plain reference comparison.
     */
    public double spreadChance(Strain strain) {
        return strain == Strain.BIOME ? biomeSpreadChance : beckonSpreadChance;
    }

    public int levelGain(Strain strain) {
        return strain == Strain.BIOME ? biomeLevelGain : beckonLevelGain;
    }

    /**
     * Copies each of the nineteen fields one by one. All are primitives, so nothing is shared, but
     * a field added to the class and not listed here comes back at its initializer value.
     */
    public SimSettings copy() {
        SimSettings copy = new SimSettings();
        copy.updateInterval = updateInterval;
        copy.beckonSpreadChance = beckonSpreadChance;
        copy.biomeSpreadChance = biomeSpreadChance;
        copy.beckonLevelGain = beckonLevelGain;
        copy.biomeLevelGain = biomeLevelGain;
        copy.spreadThreshold = spreadThreshold;
        copy.initialLevel = initialLevel;
        copy.defaultResistance = defaultResistance;
        copy.maxCells = maxCells;
        copy.maxUpdatesPerStep = maxUpdatesPerStep;
        copy.maxCellsPerBeckon = maxCellsPerBeckon;
        copy.maxCellsPerNode = maxCellsPerNode;
        copy.directionalThreshold = directionalThreshold;
        copy.directionalFloor = directionalFloor;
        copy.capSpreadPerDay = capSpreadPerDay;
        copy.virtualBeckonChance = virtualBeckonChance;
        copy.maxVirtualBeckons = maxVirtualBeckons;
        copy.beckonRange = beckonRange;
        copy.beckonRangeY = beckonRangeY;
        return copy;
    }
}
