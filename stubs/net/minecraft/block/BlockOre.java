// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockOre (only what the mod and the stand-ins call).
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

/**
 * The vanilla ores. Coal, diamond, lapis, emerald and quartz ore drop their gem (lapis as blue
 * dye); iron and gold ore drop themselves.
 */
public class BlockOre extends Block {
    /** Dye damage of blue dye (lapis lazuli). */
    private static final int LAPIS_DYE_DAMAGE = 4;

    public BlockOre() {
        super(Material.field_151576_e);
        this.func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        if (this == Blocks.field_150365_q) {
            return Items.field_151044_h;
        } else if (this == Blocks.field_150482_ag) {
            return Items.field_151045_i;
        } else if (this == Blocks.field_150369_x) {
            return Items.field_151100_aR;
        } else if (this == Blocks.field_150412_bA) {
            return Items.field_151166_bC;
        } else if (this == Blocks.field_150449_bY) {
            return Items.field_151128_bU;
        }
        return Item.func_150898_a(this);
    }

    @Override
    public int func_180651_a(IBlockState state) {
        return this == Blocks.field_150369_x ? LAPIS_DYE_DAMAGE : 0;
    }

    @Override
    public ItemStack func_185473_a(World worldIn, BlockPos pos, IBlockState state) {
        return new ItemStack(this);
    }
}
