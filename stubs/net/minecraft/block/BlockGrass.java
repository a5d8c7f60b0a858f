// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockGrass (without the snowy look and without spreading).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;

/** A grass block: mined, it drops dirt. */
public class BlockGrass extends Block {
    protected BlockGrass() {
        super(Material.field_151577_b);
        this.func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return Item.func_150898_a(Blocks.field_150346_d);
    }
}
