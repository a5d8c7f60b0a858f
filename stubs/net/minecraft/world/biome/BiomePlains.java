// Stand-in for Minecraft 1.12.2's net.minecraft.world.biome.BiomePlains (only what the world needs).
package net.minecraft.world.biome;

/** The plains biome of the flat overworld. */
public class BiomePlains extends Biome {

    public BiomePlains(BiomeProperties properties) {
        super(properties);
    }
}
