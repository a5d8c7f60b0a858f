// Stand-in for Minecraft 1.12.2's net.minecraft.init.Biomes (only what the world needs).
package net.minecraft.init;

import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomePlains;

/** The vanilla biomes this world has: plains, registered under id 1 like vanilla. */
public final class Biomes {

    /** PLAINS */
    public static final Biome field_76772_c;

    static {
        field_76772_c = new BiomePlains(new Biome.BiomeProperties("Plains")
                .func_185398_c(0.125F).func_185400_d(0.05F).func_185410_a(0.8F).func_185395_b(0.4F));
        Biome.registerBiome(1, "plains", field_76772_c);
    }

    private Biomes() {
    }
}
