// Stand-in for Cubic Chunks' cube (io.github.opencubicchunks.cubicchunks.core.world.cube.Cube) (only what the mod calls).
package io.github.opencubicchunks.cubicchunks.core;

import io.github.opencubicchunks.cubicchunks.api.world.ICube;

import java.util.EnumSet;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.ForgeChunkManager;

/** A loaded 16x16x16 cube of a column; its blocks live in the column. */
public class Cube implements ICube {

    private final Chunk column;
    private final int y;

    public Cube(Chunk column, int y) {
        this.column = column;
        this.y = y;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public ExtendedBlockStorage getStorage() {
        return ((ICubicColumn) column).cubicchunks$getStorage(y, false);
    }

    /** PLAYER while a player watches the cube, MOD_TICKET while a ticket forces its column. */
    @Override
    public EnumSet<ForcedLoadReason> getForceLoadStatus() {
        EnumSet<ForcedLoadReason> status = EnumSet.noneOf(ForcedLoadReason.class);
        if (CubeWatcher.isWatched(column.func_177412_p(), column.field_76635_g, y, column.field_76647_h)) {
            status.add(ForcedLoadReason.PLAYER);
        }
        if (ForgeChunkManager.isChunkForced(column.func_177412_p(), column.field_76635_g, column.field_76647_h)) {
            status.add(ForcedLoadReason.MOD_TICKET);
        }
        return status;
    }
}
