// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.BlockStateContainer (only what the mod calls).
package net.minecraft.world.chunk;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BitArray;
import net.minecraft.util.math.MathHelper;

/**
 * The 4096 states of a 16x16x16 section: palette ids packed in a {@link BitArray}, index
 * {@code y << 8 | z << 4 | x}. The palette is linear up to 4 bits, a hash map for 5 to 8 bits, and
 * the global registry beyond; a full palette widens the storage by one bit and copies every entry.
 */
public class BlockStateContainer implements IBlockStatePaletteResizer {

    /** REGISTRY_BASED_PALETTE */
    private static final IBlockStatePalette field_186019_a = new BlockStatePaletteRegistry();

    /** storage */
    protected BitArray field_186021_b;
    /** palette */
    protected IBlockStatePalette field_186022_c;
    /** bits */
    private int field_186024_e;

    public BlockStateContainer() {
        func_186012_b(4);
    }

    private static IBlockState air() {
        return Blocks.field_150350_a.func_176223_P();
    }

    /** getIndex */
    private static int func_186011_b(int x, int y, int z) {
        return y << 8 | z << 4 | x;
    }

    /** setBits: a new empty storage and palette of this width (air is id 0). */
    private void func_186012_b(int bitsIn) {
        if (bitsIn == field_186024_e) return;
        field_186024_e = bitsIn;
        if (field_186024_e <= 4) {
            field_186024_e = 4;
            field_186022_c = new BlockStatePaletteLinear(field_186024_e, this);
        } else if (field_186024_e <= 8) {
            field_186022_c = new BlockStatePaletteHashMap(field_186024_e, this);
        } else {
            field_186022_c = field_186019_a;
            // Wide enough for the highest global id (ids are blockId << 4 | meta, not dense).
            field_186024_e = Math.max(9, MathHelper.func_151241_e(Block.field_176229_d.idLimit()));
        }
        field_186022_c.func_186041_a(air());
        field_186021_b = new BitArray(field_186024_e, 4096);
    }

    @Override
    public int func_186008_a(int bits, IBlockState state) {
        BitArray oldStorage = field_186021_b;
        IBlockStatePalette oldPalette = field_186022_c;
        func_186012_b(bits);
        for (int i = 0; i < oldStorage.func_188144_b(); i++) {
            IBlockState old = oldPalette.func_186039_a(oldStorage.func_188142_a(i));
            if (old != null) {
                func_186014_b(i, old);
            }
        }
        return field_186022_c.func_186041_a(state);
    }

    /** set */
    public void func_186013_a(int x, int y, int z, IBlockState state) {
        func_186014_b(func_186011_b(x, y, z), state);
    }

    private void func_186014_b(int index, IBlockState state) {
        int id = field_186022_c.func_186041_a(state);
        field_186021_b.func_188141_a(index, id);
    }

    /** get: the state at section-local coordinates (air if unset). */
    public IBlockState func_186016_a(int x, int y, int z) {
        return func_186015_a(func_186011_b(x, y, z));
    }

    protected IBlockState func_186015_a(int index) {
        @Nullable IBlockState state = field_186022_c.func_186039_a(field_186021_b.func_188142_a(index));
        return state == null ? air() : state;
    }
}
