// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockRedstoneOre (only what the mod and the stand-ins call).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Redstone ore, plain and lit: stepping on the plain ore lights it, the lit ore goes dark again on
 * its next random tick. Both drop 4 or 5 redstone (fortune adds up to its level).
 */
public class BlockRedstoneOre extends Block {
    public BlockRedstoneOre(boolean isOn) {
        super(Material.field_151576_e);
        if (isOn) {
            this.func_149675_a(true);
        } else {
            this.func_149647_a(CreativeTabs.field_78030_b);
        }
    }

    @Override
    public void func_176199_a(World worldIn, BlockPos pos, Entity entityIn) {
        this.activate(worldIn, pos);
        super.func_176199_a(worldIn, pos, entityIn);
    }

    private void activate(World worldIn, BlockPos pos) {
        if (this == Blocks.field_150450_ax) {
            worldIn.func_175656_a(pos, Blocks.field_150439_ay.func_176223_P());
        }
    }

    @Override
    public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {
        if (this == Blocks.field_150439_ay) {
            worldIn.func_175656_a(pos, Blocks.field_150450_ax.func_176223_P());
        }
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return Items.field_151137_ax;
    }

    @Override
    public int func_149679_a(int fortune, Random random) {
        return this.func_149745_a(random) + random.nextInt(fortune + 1);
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
