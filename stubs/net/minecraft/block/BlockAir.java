// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockAir (only what the stand-ins call).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Empty space: never drops anything. */
public class BlockAir extends Block {
    protected BlockAir() {
        super(Material.field_151579_a);
    }

    /** dropBlockAsItemWithChance: air drops nothing. */
    @Override
    public void func_180653_a(World worldIn, BlockPos pos, IBlockState state, float chance, int fortune) {
    }
}
