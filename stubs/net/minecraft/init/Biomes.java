// Stand-in for Minecraft 1.12.2's net.minecraft.init.Biomes (only what the world needs).
package net.minecraft.init;

import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomePlains;

/** The vanilla biomes this world has: plains, registered under id 1 like vanilla. */
public final class Biomes {

    /** PLAINS */
    public static final Biome field_76772_c;

    static {
        field_76772_c = new BiomePlains(new Biome.BiomeProperties("Plains"));
        Biome.registerBiome(1, "plains", field_76772_c);
    }

    private Biomes() {
    }
}
