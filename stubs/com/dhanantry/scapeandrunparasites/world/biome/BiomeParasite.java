// Stand-in for SRP's com.dhanantry.scapeandrunparasites.world.biome.BiomeParasite (only what the mod calls).
package com.dhanantry.scapeandrunparasites.world.biome;

import net.minecraft.world.biome.Biome;

/** The parasite biome columns turn into as a node's biome spreads. */
public class BiomeParasite extends Biome {

    public static final BiomeParasite INSTANCE = new BiomeParasite();

    public BiomeParasite() {
        super(new Biome.BiomeProperties("Parasite"));
    }
}
