// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockStairs (only what the mod and the stand-ins call; no SHAPE property).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Stairs made of a model block, whose material, hardness and resistance they take and to
 * which they pass ticks and walking. Metadata: bit 2 = top half, bits 0-1 = 5 - facing index.
 */
public class BlockStairs extends Block {
    /** FACING */
    public static final PropertyDirection field_176309_a =
            PropertyDirection.func_177712_a("facing", EnumFacing.Plane.HORIZONTAL);
    /** HALF */
    public static final PropertyEnum<BlockStairs.EnumHalf> field_176308_b =
            PropertyEnum.func_177709_a("half", BlockStairs.EnumHalf.class);

    private final Block modelBlock;
    private final IBlockState modelState;

    protected BlockStairs(IBlockState modelState) {
        super(modelState.func_177230_c().field_149764_J);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_177226_a(field_176309_a, EnumFacing.NORTH)
                .func_177226_a(field_176308_b, BlockStairs.EnumHalf.BOTTOM));
        this.modelBlock = modelState.func_177230_c();
        this.modelState = modelState;
        this.func_149711_c(this.modelBlock.field_149782_v);
        this.func_149752_b(this.modelBlock.field_149781_w / 3.0F);
        // Unlike the game's stairs constructor, this one copies no sound type from the model block
        // and sets no light opacity.
        this.func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[] {field_176309_a, field_176308_b});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        return this.func_176223_P()
                .func_177226_a(field_176308_b, (meta & 4) > 0 ? BlockStairs.EnumHalf.TOP : BlockStairs.EnumHalf.BOTTOM)
                .func_177226_a(field_176309_a, EnumFacing.func_82600_a(5 - (meta & 3)));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        int meta = 0;
        if (state.func_177229_b(field_176308_b) == BlockStairs.EnumHalf.TOP) {
            meta |= 4;
        }
        meta |= 5 - state.func_177229_b(field_176309_a).func_176745_a();
        return meta;
    }

    /** Forge: the foot is solid below (bottom half) or above (top half), the back is solid. */
    @Override
    public boolean isSideSolid(IBlockState baseState, IBlockAccess world, BlockPos pos, EnumFacing side) {
        if (side.func_176740_k() == EnumFacing.Axis.Y) {
            return (side == EnumFacing.UP) == (baseState.func_177229_b(field_176308_b) == BlockStairs.EnumHalf.TOP);
        }
        // Only the straight shape is covered: in the game, outer-corner stairs have no solid side
        // face and inner-corner stairs are solid on two sides.
        return side == baseState.func_177229_b(field_176309_a);
    }

    @Override
    public boolean func_149653_t() {
        return this.modelBlock.func_149653_t();
    }

    @Override
    public void func_180645_a(World worldIn, BlockPos pos, IBlockState state, Random random) {
        this.modelBlock.func_180645_a(worldIn, pos, state, random);
    }

    @Override
    public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {
        this.modelBlock.func_180650_b(worldIn, pos, state, rand);
    }

    @Override
    public void func_176199_a(World worldIn, BlockPos pos, Entity entityIn) {
        this.modelBlock.func_176199_a(worldIn, pos, entityIn);
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        this.modelBlock.func_180663_b(worldIn, pos, this.modelState);
    }

    /** Which half of the block the stairs' foot fills. */
    public static enum EnumHalf implements IStringSerializable {
        TOP("top"),
        BOTTOM("bottom");

        private final String name;

        EnumHalf(String name) {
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
