// Stand-in for Minecraft 1.12.2's net.minecraft.world.biome.Biome (only what the mod and SRP call).
package net.minecraft.world.biome;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * A biome, kept per block column in each chunk as its numeric id. Biomes are registered with an id
 * and a registry name through {@link #registerBiome} (vanilla ids) or, for mods, through Forge's
 * {@code ForgeRegistries.BIOMES}, which gives the next free id ({@link #registerForge}).
 * {@code net.minecraft.init.Biomes} holds the vanilla biome this world uses (plains).
 */
public class Biome extends IForgeRegistryEntry.Impl<Biome> {

    private static final Biome[] BY_ID = new Biome[256];
    private static final Map<Biome, Integer> IDS = new HashMap<>();
    private static final Map<ResourceLocation, Biome> BY_NAME = new HashMap<>();

    private final String biomeName;
    public Biome(BiomeProperties properties) {
        this.biomeName = properties.biomeName;
    }

    /**
     * Registers {@code biome} under {@code id} (0..255) and the registry name {@code name}
     * (domain "minecraft" when none is given), as vanilla's registerBiome and Forge's biome
     * registry together do.
     */
    public static void registerBiome(int id, String name, Biome biome) {
        ResourceLocation key = new ResourceLocation(name);
        BY_ID[id] = biome;
        IDS.put(biome, id);
        BY_NAME.put(key, biome);
        if (biome.getRegistryName() == null) {
            biome.setRegistryName(key);
        }
    }

    /** Gives a named biome the first free id from 40 up, as Forge's registry does for mod biomes. */
    public static void registerForge(Biome biome) {
        if (IDS.containsKey(biome)) {
            return;
        }
        for (int id = 40; id < BY_ID.length; id++) {
            if (BY_ID[id] == null) {
                registerBiome(id, biome.getRegistryName().toString(), biome);
                return;
            }
        }
    }

    /** getIdForBiome: the registered id, or -1 when the biome is not registered. */
    public static int func_185362_a(Biome biome) {
        Integer id = IDS.get(biome);
        return id != null ? id : -1;
    }

    /** getBiome: the biome with that id, or null. */
    @Nullable
    public static Biome func_150568_d(int id) {
        return func_180276_a(id, null);
    }

    /** getBiome: the biome with that id, or {@code fallback}. */
    public static Biome func_180276_a(int id, Biome fallback) {
        Biome biome = id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
        return biome != null ? biome : fallback;
    }

    @Override
    public String toString() {
        return getRegistryName() != null ? getRegistryName().toString() : this.biomeName;
    }

    /** Construction settings of a biome. */
    public static class BiomeProperties {
        private final String biomeName;

        public BiomeProperties(String name) {
            this.biomeName = name;
        }
    }
}
