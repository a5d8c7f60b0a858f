// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockSlab (only what the mod and the stand-ins call).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.util.IStringSerializable;

/** A half block, or its double form; subclasses give the variant property. */
public abstract class BlockSlab extends Block {
    /** HALF */
    public static final PropertyEnum<BlockSlab.EnumBlockHalf> field_176554_a =
            PropertyEnum.func_177709_a("half", BlockSlab.EnumBlockHalf.class);

    public BlockSlab(Material materialIn) {
        super(materialIn);
    }

    /** Forge: a double slab is solid all round, a single slab only on its outer face. */
    @Override
    public boolean isSideSolid(IBlockState baseState, IBlockAccess world, BlockPos pos, EnumFacing side) {
        if (this.func_176552_j()) {
            return true;
        }
        BlockSlab.EnumBlockHalf half = baseState.func_177229_b(field_176554_a);
        return side == EnumFacing.UP && half == BlockSlab.EnumBlockHalf.TOP
                || side == EnumFacing.DOWN && half == BlockSlab.EnumBlockHalf.BOTTOM;
    }

    /** A double slab drops two slabs. */
    @Override
    public int func_149745_a(Random random) {
        return this.func_176552_j() ? 2 : 1;
    }

    /** canSilkHarvest: slabs are not silk-harvested. */
    @Override
    protected boolean func_149700_E() {
        return false;
    }

    /** getUnlocalizedName for a metadata value */
    public abstract String func_150002_b(int meta);

    /** isDouble */
    public abstract boolean func_176552_j();

    /** getVariantProperty */
    public abstract IProperty<?> func_176551_l();

    /** getTypeForItem */
    public abstract Comparable<?> func_185674_a(ItemStack stack);

    /** Which half a single slab fills. */
    public static enum EnumBlockHalf implements IStringSerializable {
        TOP("top"),
        BOTTOM("bottom");

        private final String name;

        EnumBlockHalf(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }
}
