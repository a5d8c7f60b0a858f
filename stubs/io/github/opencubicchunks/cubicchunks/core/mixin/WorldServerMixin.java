// Stand-in for Cubic Chunks' mixin into WorldServer (ICubicWorldServer).
package io.github.opencubicchunks.cubicchunks.core.mixin;

import io.github.opencubicchunks.cubicchunks.api.world.ICube;
import io.github.opencubicchunks.cubicchunks.api.world.ICubicWorldServer;
import io.github.opencubicchunks.cubicchunks.core.ICubicColumn;

import java.util.ArrayList;

import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;

import org.spongepowered.asm.mixin.Mixin;

/** Unloads the cubes that no player watches and no ticket holds; a column left without cubes is queued to unload. */
@Mixin(value = WorldServer.class, remap = false)
public abstract class WorldServerMixin implements ICubicWorldServer {

    @Override
    public void unloadOldCubes() {
        ChunkProviderServer provider = ((WorldServer) (Object) this).func_72863_F();
        for (Chunk column : new ArrayList<>(provider.func_189548_a())) {
            for (ICube cube : ((ICubicColumn) column).getLoadedCubes()) {
                if (cube.getForceLoadStatus().isEmpty()) {
                    ((ICubicColumn) column).cubicchunks$unloadCube(cube.getY());
                }
            }
            if (((ICubicColumn) column).getLoadedCubes().isEmpty()) {
                provider.func_189549_a(column);
            }
        }
    }
}
