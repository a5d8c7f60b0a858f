// Stand-in for SRP's com.dhanantry.scapeandrunparasites.block.BlockInfestedTrunk (only what the mod calls).
package com.dhanantry.scapeandrunparasites.block;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** An infested log; it has no stage and infests around it as stage 2. */
public class BlockInfestedTrunk extends Block {

    public BlockInfestedTrunk() {
        super(Material.field_151575_d);
        func_149711_c(2.0F);
        func_149752_b(10.0F);
        func_149675_a(true);
    }

    @Override
    public void func_180645_a(World world, BlockPos pos, IBlockState state, Random rand) {
        ParasiteEventWorld.canInfestBlock(world, pos, rand, 2, false);
    }
}
