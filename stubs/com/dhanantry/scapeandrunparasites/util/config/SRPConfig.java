// Stand-in for SRP's com.dhanantry.scapeandrunparasites.util.config.SRPConfig (only what the mod calls).
package com.dhanantry.scapeandrunparasites.util.config;

/** General SRP settings, plain defaults. */
public class SRPConfig {

    /** Infestation stops while ParasiteEventWorld.blockInfestedCount is past this. */
    public static int BlockInfestedLimit = 2000;
    /** Biome stain stops while ParasiteEventWorld.blockParasiteCount is past this. */
    public static int BlockParasiteLimit = 2000;
    /** Length of an SRP day in ticks: nodes age and the block counters reset once per day. */
    public static int dayTickValue = 24000;
}
