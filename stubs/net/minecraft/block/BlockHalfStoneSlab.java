// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockHalfStoneSlab.
package net.minecraft.block;

/** The single stone slab (minecraft:stone_slab). */
public class BlockHalfStoneSlab extends BlockStoneSlab {
    @Override
    public boolean func_176552_j() {
        return false;
    }
}
