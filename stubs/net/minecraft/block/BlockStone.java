// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockStone (plain stone only, without the granite/diorite/andesite variants).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;

/** Stone: mined, it drops cobblestone. */
public class BlockStone extends Block {
    public BlockStone() {
        super(Material.field_151576_e);
        this.func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return Item.func_150898_a(Blocks.field_150347_e);
    }
}
