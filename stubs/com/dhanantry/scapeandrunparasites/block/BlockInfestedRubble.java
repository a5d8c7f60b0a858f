// Stand-in for SRP's com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble (only what the mod calls).
package com.dhanantry.scapeandrunparasites.block;

import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Infested rock with a STAGE (0-5; 4 and 5 purify). It random-ticks into beckon infestation at its
 * stage; at a purifying stage it turns back to clean rock after passing the stage on.
 */
public class BlockInfestedRubble extends Block {

    public static final PropertyInteger STAGE = PropertyInteger.func_177719_a("stage", 0, 5);

    public BlockInfestedRubble() {
        this(Material.field_151576_e);
    }

    protected BlockInfestedRubble(Material material) {
        super(material);
        func_149711_c(2.0F);
        func_149752_b(10.0F);
        func_149675_a(true);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(STAGE, 0));
    }

    /** The clean block a purified one turns back into. */
    protected IBlockState purifiedState() {
        return Blocks.field_150347_e.func_176223_P();
    }

    @Override
    public void func_180645_a(World world, BlockPos pos, IBlockState state, Random rand) {
        int stage = state.func_177229_b(STAGE);
        ParasiteEventWorld.canInfestBlock(world, pos, rand, stage, false);
        if (stage >= 4 && world.func_180495_p(pos).func_177230_c() == this) {
            world.func_175656_a(pos, purifiedState());
        }
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, STAGE);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(STAGE, Math.min(meta, 5));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(STAGE);
    }
}
