package com.ixdelio.infactionoverhaul.sim;

/**
 * One cell of the spatial simulation. Carries the infection state directly, so lookups are hash
 * probes rather than tree walks.
 */
public final class Cell
{
    /** Highest stored level. */
    public static final int MAX_LEVEL = 255;

    /** Packed key, see {@link CellPos}. */
    public final long key;

    // Mutable growth state.
    Strain strain;
    int stage;          // only meaningful for Beckon
    int level;          // 0 to MAX_LEVEL
    int attempt;
    long nextTick = -1; // negative means dormant

    // State as of the last apply.
    int appliedLevel;
    Strain appliedStrain;
    long owner; // source id at the last apply

    Cell(long key, Strain strain, int stage, int level)
    {
        this.key = key;
        this.strain = strain;
        this.stage = stage;
        this.level = level;
    }

    public Strain getStrain()
    {
        return strain;
    }

    public int getStage()
    {
        return stage;
    }

    public int getLevel()
    {
        return level;
    }

    public int getAttempt()
    {
        return attempt;
    }

    public long getNextTick()
    {
        return nextTick;
    }

    /** Source id that owned this cell at its last apply. */
    public long getOwner()
    {
        return owner;
    }

    /** Level at the last apply. */
    public int getAppliedLevel()
    {
        return appliedLevel;
    }

    /**
     * Has growth moved since the last apply? True when the strain got stronger or the level rose.
     */
    public boolean needsApply()
    {
        if (appliedStrain == null)
        {
            return level > 0;
        }
        return strain.priority > appliedStrain.priority || level > appliedLevel;
    }

    public boolean isDormant()
    {
        return nextTick < 0;
    }

    /** Full enough that it cannot be grown over, only overwritten by something stronger. */
    public boolean isSaturated()
    {
        return level >= MAX_LEVEL;
    }

    /**
     * The arbitration rule. Priority decides which strain owns a contested cell; for two beckons the
     * higher stage is the stronger one.
     */
    boolean isWeakerThan(Strain otherStrain, int otherStage)
    {
        if (otherStrain.priority != strain.priority)
        {
            return otherStrain.priority > strain.priority;
        }
        if (otherStrain == Strain.BECKON)
        {
            return otherStage > stage;
        }
        return false;
    }
}
