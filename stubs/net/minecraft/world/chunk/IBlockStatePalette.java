// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.IBlockStatePalette (only what the mod calls).
package net.minecraft.world.chunk;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;

/** Maps the small ids stored in a section's BitArray to block states. */
public interface IBlockStatePalette {

    /** idFor: the id of a state, adding it (or growing the container) if new. */
    int func_186041_a(IBlockState state);

    /** getBlockState: the state with this id, or null if none. */
    @Nullable
    IBlockState func_186039_a(int id);
}
