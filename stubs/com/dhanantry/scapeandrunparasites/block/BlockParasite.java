// Stand-in for SRP's parasite biome blocks (parasite stain, parasite trunk, bloody ice) (only what the mod calls).
package com.dhanantry.scapeandrunparasites.block;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.world.biome.BiomeParasite;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A parasite biome block: in the parasite biome it random-ticks into the biome stain, elsewhere it
 * spreads the biome when a node still reaches it.
 */
public class BlockParasite extends Block {

    public BlockParasite(Material material, float hardness) {
        super(material);
        func_149711_c(hardness);
        func_149752_b(hardness * 5.0F);
        func_149675_a(true);
    }

    @Override
    public void func_180645_a(World world, BlockPos pos, IBlockState state, Random rand) {
        if (world.func_180494_b(pos) instanceof BiomeParasite) {
            ParasiteEventWorld.spreadBiomeBlockStain(world, pos, rand);
        } else {
            int heart = ParasiteEventWorld.canBiomeStillExist(world, pos, true);
            if (heart > 0) {
                ParasiteEventWorld.SpreadBiome(world, pos, heart);
            }
        }
    }
}
