package com.ixdelio.infactionoverhaul.compat;

import com.ixdelio.infactionoverhaul.compat.cubicchunks.CubicChunksCompat;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.fml.common.Loader;

/**
 * World queries that work on both vanilla and Cubic Chunks worlds. Without Cubic Chunks,
 * or on a world where {@link CubicChunksCompat#isCubicWorld} is false, they fall back to
 * vanilla columns and section arrays.
 */
public final class WorldCompat {

    /**
     * This is set only by init. Before init runs, isCubic is always false.
     */
    private static boolean cubicChunksLoaded;

    private WorldCompat() {
    }

    public static void init() {
        // CubicChunksCompat is only touched when the mod is present, so its Cubic Chunks types are
        // never needed otherwise.
        cubicChunksLoaded = Loader.isModLoaded(CubicChunksCompat.MOD_ID);
        if (cubicChunksLoaded) {
            CubicChunksCompat.init();
        }
    }

    /**
     * Whether {@code world} is a Cubic Chunks world. Always false when CC is absent.
     */
    public static boolean isCubic(World world) {
        return cubicChunksLoaded && CubicChunksCompat.isCubicWorld(world);
    }

    /**
     * Whether the column at chunk coords {@code chunkX,chunkZ} is loaded. Reads the chunk
     * provider's loaded-chunk map, so it never loads a column.
     */
    public static boolean isColumnLoaded(WorldServer world, int chunkX, int chunkZ) {
        // The key is the packed long of the chunk coords, which is the form the loaded-chunk map
        // is keyed by.
        return world.func_72863_F().field_73244_f.containsKey(ChunkPos.func_77272_a(chunkX, chunkZ));
    }

    /**
     * Whether the section at chunk-scale coords is loaded. The column must be loaded, and
     * on a CC world the cube at {@code sectionY} as well.
     */
    public static boolean isSectionLoaded(WorldServer world, int sectionX, int sectionY, int sectionZ) {
        if (!isColumnLoaded(world, sectionX, sectionZ)) return false;
        // On a vanilla world the column holds every section, so a loaded column is enough and
        // sectionY is ignored.
        return !isCubic(world) || CubicChunksCompat.isCubeLoaded(world, sectionX, sectionY, sectionZ);
    }

    /**
     * Block-coordinate convenience over {@link #isSectionLoaded}.
     */
    public static boolean isBlockLoaded(WorldServer world, BlockPos pos) {
        // >> 4 floors to section coords even for negatives. For example, x = 17 gives 1 and x = -1
        // gives -1.
        return isSectionLoaded(world, pos.func_177958_n() >> 4, pos.func_177956_o() >> 4, pos.func_177952_p() >> 4);
    }

    /**
     * Whether a box of sections centred at {@code (sectionX, sectionY, sectionZ)} with
     * {@code radius} is fully loaded. On a CC world every cube y-layer in range is
     * checked; otherwise only the horizontal columns are.
     */
    public static boolean isSectionAreaLoaded(WorldServer world, int sectionX, int sectionY, int sectionZ,
                                              int radius) {
        boolean cubic = isCubic(world);
        // This checks (2r+1)^2 columns and, on CC, (2r+1)^3 cubes. For example, radius 1 checks 9
        // columns and 27 cubes. A negative radius checks nothing and returns true.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (!isColumnLoaded(world, sectionX + dx, sectionZ + dz)) return false;
                // Vanilla worlds skip the vertical loop because columns cover all of Y.
                if (!cubic) continue;
                for (int dy = -radius; dy <= radius; dy++) {
                    if (!CubicChunksCompat.isCubeLoaded(world, sectionX + dx, sectionY + dy, sectionZ + dz)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Section-indexed chunk read. Cubic worlds read the loaded cube through
     * {@link CubicChunksCompat}, which sets {@code stateRef[sectionY]} when the cube is not
     * loaded; the rest read the vanilla section array, returning null past its end.
     */
    @Nullable
    public static ExtendedBlockStorage getSection(World world, Chunk chunk, int sectionY, boolean[] stateRef) {
        if (isCubic(world)) {
            // stateRef is indexed by sectionY, so it must be longer than sectionY. It is only ever
            // set to true, and the vanilla path never writes it.
            return CubicChunksCompat.getLoadedSection(chunk, sectionY, stateRef, sectionY);
        }
        ExtendedBlockStorage[] sections = chunk.func_76587_i();
        return sectionY < sections.length ? sections[sectionY] : null;
    }
}
