// Stand-in for Minecraft 1.12.2's net.minecraft.item.ItemMultiTexture (only what the stand-ins call).
package net.minecraft.item;

import net.minecraft.block.Block;

/** A block item with one named subtype per metadata value. */
public class ItemMultiTexture extends ItemBlock {
    protected final Block field_179234_b;
    private final String[] namesByMeta;

    public ItemMultiTexture(Block block, Block block2, String[] namesByMeta) {
        super(block);
        this.field_179234_b = block2;
        this.namesByMeta = namesByMeta;
        this.func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) {
        return damage;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        int meta = stack.func_77960_j();
        String name = meta >= 0 && meta < namesByMeta.length ? namesByMeta[meta] : namesByMeta[0];
        return super.func_77658_a() + "." + name;
    }
}
