// Stand-in for Minecraft 1.12.2's net.minecraft.world.chunk.storage.ExtendedBlockStorage (only what the mod calls).
package net.minecraft.world.chunk.storage;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.world.chunk.BlockStateContainer;

/** One 16-block-high section of a chunk, counting its non-air and randomly ticking blocks. */
public class ExtendedBlockStorage {

    /** yBase: the section's lowest block y. */
    private final int field_76684_a;
    /** blockRefCount: non-air blocks. */
    private int field_76682_b;
    /** tickRefCount: blocks that tick randomly. */
    private int field_76683_c;
    /** data */
    private final BlockStateContainer field_177488_d;

    public ExtendedBlockStorage(int y, boolean storeSkylight) {
        this.field_76684_a = y;
        this.field_177488_d = new BlockStateContainer();
    }

    /** get */
    public IBlockState func_177485_a(int x, int y, int z) {
        return field_177488_d.func_186016_a(x, y, z);
    }

    /** set: keeps the counts up to date. */
    public void func_177484_a(int x, int y, int z, IBlockState state) {
        IBlockState old = func_177485_a(x, y, z);
        Block oldBlock = old.func_177230_c();
        Block newBlock = state.func_177230_c();
        if (oldBlock != Blocks.field_150350_a) {
            --field_76682_b;
            if (oldBlock.func_149653_t()) --field_76683_c;
        }
        if (newBlock != Blocks.field_150350_a) {
            ++field_76682_b;
            if (newBlock.func_149653_t()) ++field_76683_c;
        }
        field_177488_d.func_186013_a(x, y, z, state);
    }

    /** isEmpty: no non-air block. */
    public boolean func_76663_a() {
        return field_76682_b == 0;
    }

    /** needsRandomTick */
    public boolean func_76675_b() {
        return field_76683_c > 0;
    }

    /** getYLocation */
    public int func_76662_d() {
        return field_76684_a;
    }

    /** getData */
    public BlockStateContainer func_186049_g() {
        return field_177488_d;
    }
}
