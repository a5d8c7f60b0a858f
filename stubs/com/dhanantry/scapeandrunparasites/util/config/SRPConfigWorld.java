// Stand-in for SRP's com.dhanantry.scapeandrunparasites.util.config.SRPConfigWorld (only what the mod calls).
package com.dhanantry.scapeandrunparasites.util.config;

/** Parasite biome and node settings, plain defaults. */
public class SRPConfigWorld {

    /** Registry names the biome stain leaves alone (or the only ones it takes, as a whitelist). */
    public static String[] blockBBiomeList = {"minecraft:bedrock", "minecraft:obsidian"};
    public static boolean blockBBiomeListWhite = false;
    /** Harder blocks are never stained. */
    public static float biomeBlockIMaxH = 10.0F;
    /** Whether biome hearts make nodes that spread the parasite biome. */
    public static boolean nodesActivated = true;
    /** Whether columns really take the parasite biome. */
    public static boolean biomeRegster = true;
    /** Biomes that never turn parasite (or the only ones that do, when inverted). */
    public static String[] biomeBlackList = {"minecraft:hell", "minecraft:sky"};
    public static boolean biomeBlackListInverted = false;
    /** Dimensions whose nodes are active (SRP's name; the list holds the dimensions nodes work in). */
    public static int[] blackListedDimensionsNodes = {0};
    /** Node age (SRP days) at which a node grows to its second and third size. */
    public static int timeNeedeToNodeTwo = 3;
    public static int timeNeedeToNodeThree = 7;
}
