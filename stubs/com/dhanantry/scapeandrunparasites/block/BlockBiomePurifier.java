// Stand-in for SRP's com.dhanantry.scapeandrunparasites.block.BlockBiomePurifier (only what the mod calls).
package com.dhanantry.scapeandrunparasites.block;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Purifies SRP's infested blocks around it: every {@link #INTERVAL} ticks (a scheduled update) and
 * when a player places it, infested rubble and stain within {@link #RANGE} go to purifying stage 5.
 */
public class BlockBiomePurifier extends Block {

    public static final int RANGE = 8;
    public static final int INTERVAL = 40;

    public BlockBiomePurifier() {
        super(Material.field_151573_f);
        func_149711_c(5.0F);
        func_149752_b(30.0F);
    }

    @Override
    public void func_176213_c(World world, BlockPos pos, IBlockState state) {
        world.func_175654_a(pos, this, INTERVAL, 0);
    }

    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        if (world.field_72995_K) {
            return;
        }
        ParasiteEventWorld.purifyArea(world, pos, RANGE, RANGE);
        world.func_175654_a(pos, this, INTERVAL, 0);
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        if (!world.field_72995_K) {
            ParasiteEventWorld.purifyArea(world, pos, RANGE, RANGE);
        }
    }
}
