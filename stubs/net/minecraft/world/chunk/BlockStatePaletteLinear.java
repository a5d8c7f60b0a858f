// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.BlockStatePaletteLinear (only what the mod calls).
package net.minecraft.world.chunk;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;

/** A palette of up to 2^bits states in an array, searched linearly (used up to 4 bits). */
public class BlockStatePaletteLinear implements IBlockStatePalette {

    /** states */
    private final IBlockState[] field_186042_a;
    /** resizeHandler */
    private final IBlockStatePaletteResizer field_186043_b;
    /** bits */
    private final int field_186044_c;
    /** arraySize */
    private int field_186045_d;

    BlockStatePaletteLinear(int bits, IBlockStatePaletteResizer resizeHandler) {
        this.field_186042_a = new IBlockState[1 << bits];
        this.field_186044_c = bits;
        this.field_186043_b = resizeHandler;
    }

    @Override
    public int func_186041_a(IBlockState state) {
        for (int i = 0; i < field_186045_d; i++) {
            if (field_186042_a[i] == state) return i;
        }
        if (field_186045_d < field_186042_a.length) {
            field_186042_a[field_186045_d] = state;
            return field_186045_d++;
        }
        return field_186043_b.func_186008_a(field_186044_c + 1, state);
    }

    @Nullable
    @Override
    public IBlockState func_186039_a(int id) {
        return id >= 0 && id < field_186045_d ? field_186042_a[id] : null;
    }
}
