// Stand-in for SRP's com.dhanantry.scapeandrunparasites.util.config.SRPConfigMobs (only what the mod calls).
package com.dhanantry.scapeandrunparasites.util.config;

/** Mob settings, plain defaults. */
public class SRPConfigMobs {

    /** Reach of a Venkrol's infestation, across and up/down. */
    public static int venkrolsiiiRange = 32;
    public static int venkrolsiiiRangeY = 8;
}
