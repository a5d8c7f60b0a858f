// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.IBlockStatePaletteResizer (only what the mod calls).
package net.minecraft.world.chunk;

import net.minecraft.block.state.IBlockState;

/** Called by a full palette: widen the storage to the given bits and return the new state's id. */
interface IBlockStatePaletteResizer {

    /** onResize */
    int func_186008_a(int bits, IBlockState state);
}
