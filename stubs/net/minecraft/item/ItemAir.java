// Stand-in for Minecraft 1.12.2's net.minecraft.item.ItemAir.
package net.minecraft.item;

import net.minecraft.block.Block;

/** The item of air: an empty hand; stacks of it are empty. */
public class ItemAir extends Item {
    private final Block block;

    public ItemAir(Block blockIn) {
        this.block = blockIn;
    }

    /** The block this item stands for (air). */
    public Block getBlock() {
        return block;
    }

    @Override
    public String func_77658_a() {
        return block.func_149739_a();
    }
}
