// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockRedstoneOre (only what the mod and the stand-ins call).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Redstone ore, plain and lit (nothing lights or darkens it here). Both drop 4 or 5 redstone. */
public class BlockRedstoneOre extends Block {
    public BlockRedstoneOre(boolean isOn) {
        super(Material.field_151576_e);
        if (!isOn) {
            this.func_149647_a(CreativeTabs.field_78030_b);
        }
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return Items.field_151137_ax;
    }

    @Override
    public int func_149745_a(Random random) {
        return 4 + random.nextInt(2);
    }

    /** getSilkTouchDrop: always the unlit ore. */
    @Override
    protected ItemStack func_180643_i(IBlockState state) {
        return new ItemStack(Blocks.field_150450_ax);
    }

    @Override
    public ItemStack func_185473_a(World worldIn, BlockPos pos, IBlockState state) {
        return new ItemStack(Item.func_150898_a(Blocks.field_150450_ax), 1, this.func_180651_a(state));
    }
}
