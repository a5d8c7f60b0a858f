// Stand-in for Cubic Chunks' server cube cache (io.github.opencubicchunks.cubicchunks.core.server.CubeProviderServer) (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.core;

import io.github.opencubicchunks.cubicchunks.api.world.ICube;
import io.github.opencubicchunks.cubicchunks.api.world.ICubeProvider;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;

/** The loaded cubes of a cubic world, found through its loaded columns; never loads anything. */
public class CubeCache implements ICubeProvider {

    private final World world;

    public CubeCache(World world) {
        this.world = world;
    }

    @Nullable
    public static Chunk loadedColumn(World world, int x, int z) {
        return ((WorldServer) world).func_72863_F().field_73244_f.get(ChunkPos.func_77272_a(x, z));
    }

    @Override
    @Nullable
    public ICube getLoadedCube(int cubeX, int cubeY, int cubeZ) {
        Chunk column = loadedColumn(world, cubeX, cubeZ);
        return column == null ? null : ((ICubicColumn) column).getLoadedCube(cubeY);
    }

    /** Every cube within radius blocks of center is loaded. */
    public static boolean isAreaLoaded(World world, BlockPos center, int radius) {
        for (int x = center.func_177958_n() - radius >> 4; x <= center.func_177958_n() + radius >> 4; x++) {
            for (int z = center.func_177952_p() - radius >> 4; z <= center.func_177952_p() + radius >> 4; z++) {
                Chunk column = loadedColumn(world, x, z);
                if (column == null) {
                    return false;
                }
                for (int y = center.func_177956_o() - radius >> 4; y <= center.func_177956_o() + radius >> 4; y++) {
                    if (((ICubicColumn) column).getLoadedCube(y) == null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
