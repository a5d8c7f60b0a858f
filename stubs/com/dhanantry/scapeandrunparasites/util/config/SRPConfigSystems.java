// Stand-in for SRP's com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems (only what the mod calls).
package com.dhanantry.scapeandrunparasites.util.config;

/** Evolution and beckon infestation settings, plain defaults. */
public class SRPConfigSystems {

    /** Whether the evolution system (points per dimension) is on. */
    public static boolean useEvolution = true;
    /** Evolution points for each block infested or stained. */
    public static int valueBlock = 1;
    /** Evolution points lost when a player breaks an infested block. */
    public static int valueLossBlockRubble = 2;
    /** Registry names beckon infestation leaves alone (or the only ones it takes, as a whitelist). */
    public static String[] blockBList = {"minecraft:bedrock", "minecraft:obsidian"};
    public static boolean blockBListWhite = false;
    /** Harder blocks are never infested. */
    public static float rsBlockIMaxH = 10.0F;
    /** Chance that infestation with no beckon around raises a new Venkrol. */
    public static double rsVenkrolEmpty = 0.05;
}
