// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.BlockStatePaletteRegistry (only what the mod calls).
package net.minecraft.world.chunk;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

/** The global palette: ids are Block.BLOCK_STATE_IDS ({@code blockId << 4 | meta}). */
public class BlockStatePaletteRegistry implements IBlockStatePalette {

    @Override
    public int func_186041_a(IBlockState state) {
        int id = Block.field_176229_d.func_148747_b(state);
        return id == -1 ? 0 : id;
    }

    @Override
    public IBlockState func_186039_a(int id) {
        IBlockState state = Block.field_176229_d.func_148745_a(id);
        return state == null ? Blocks.field_150350_a.func_176223_P() : state;
    }
}
