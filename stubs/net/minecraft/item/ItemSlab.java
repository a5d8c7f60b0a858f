// Stand-in for Minecraft 1.12.2's net.minecraft.item.ItemSlab (only what the stand-ins call).
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;

/** The item of a slab: one subtype per variant, damage = metadata (placing is not modelled, so the double slab is unused). */
public class ItemSlab extends ItemBlock {
    private final BlockSlab singleSlab;

    public ItemSlab(Block block, BlockSlab singleSlab, BlockSlab doubleSlab) {
        super(block);
        this.singleSlab = singleSlab;
        this.func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) {
        return damage;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return singleSlab.func_150002_b(stack.func_77960_j());
    }
}
