// Stand-in for Minecraft 1.12.2's net.minecraft.block.state.IBlockProperties (only what the mod calls).
package net.minecraft.block.state;

import net.minecraft.block.material.Material;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** What a block state answers about itself, through its block. */
public interface IBlockProperties {

    /** getMaterial */
    Material func_185904_a();

    /** getBlockHardness */
    float func_185887_b(World worldIn, BlockPos pos);

    /** Forge: whether the given face is solid. */
    boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side);
}
