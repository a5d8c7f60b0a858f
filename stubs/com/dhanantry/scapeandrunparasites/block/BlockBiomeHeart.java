// Stand-in for SRP's biome heart block (only what the mod calls).
package com.dhanantry.scapeandrunparasites.block;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigWorld;
import com.dhanantry.scapeandrunparasites.world.SRPWorldData;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The heart of a parasite biome: placed, it registers a node in SRPWorldData (removed again when
 * broken); it random-ticks the biome out around itself.
 */
public class BlockBiomeHeart extends Block {

    public BlockBiomeHeart() {
        super(Material.field_151576_e);
        func_149711_c(5.0F);
        func_149752_b(30.0F);
        func_149675_a(true);
    }

    @Override
    public void func_176213_c(World world, BlockPos pos, IBlockState state) {
        if (!world.field_72995_K && SRPConfigWorld.nodesActivated) {
            SRPWorldData data = SRPWorldData.get(world);
            data.setNode(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
            data.func_76185_a();
        }
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        if (!world.field_72995_K) {
            SRPWorldData.get(world).removeNode(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        super.func_180663_b(world, pos, state);
    }

    @Override
    public void func_180645_a(World world, BlockPos pos, IBlockState state, Random rand) {
        int size = ParasiteEventWorld.canBiomeStillExist(world, pos, true);
        if (size > 0) {
            ParasiteEventWorld.SpreadBiome(world, pos, size);
            ParasiteEventWorld.spreadBiomeBlockStain(world, pos, rand);
        }
    }
}
