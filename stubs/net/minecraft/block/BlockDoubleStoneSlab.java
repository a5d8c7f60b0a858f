// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockDoubleStoneSlab.
package net.minecraft.block;

/** Two stone slabs in one block (minecraft:double_stone_slab). */
public class BlockDoubleStoneSlab extends BlockStoneSlab {
    @Override
    public boolean func_176552_j() {
        return true;
    }
}
