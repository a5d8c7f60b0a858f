// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockWall (only what the mod and the stand-ins call).
package net.minecraft.block;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * A wall made of a model block (hardness and resistance taken from it). Only the variant is
 * stored (metadata); the post and the four connections are worked out from the neighbours.
 */
public class BlockWall extends Block {
    /** UP */
    public static final PropertyBool field_176256_a = PropertyBool.func_177716_a("up");
    /** NORTH */
    public static final PropertyBool field_176254_b = PropertyBool.func_177716_a("north");
    /** EAST */
    public static final PropertyBool field_176257_M = PropertyBool.func_177716_a("east");
    /** SOUTH */
    public static final PropertyBool field_176258_N = PropertyBool.func_177716_a("south");
    /** WEST */
    public static final PropertyBool field_176259_O = PropertyBool.func_177716_a("west");
    /** VARIANT */
    public static final PropertyEnum<BlockWall.EnumType> field_176255_P =
            PropertyEnum.func_177709_a("variant", BlockWall.EnumType.class);

    public BlockWall(Block modelBlock) {
        super(modelBlock.field_149764_J);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_177226_a(field_176256_a, false)
                .func_177226_a(field_176254_b, false)
                .func_177226_a(field_176257_M, false)
                .func_177226_a(field_176258_N, false)
                .func_177226_a(field_176259_O, false)
                .func_177226_a(field_176255_P, BlockWall.EnumType.NORMAL));
        this.func_149711_c(modelBlock.field_149782_v);
        this.func_149752_b(modelBlock.field_149781_w / 3.0F);
        // Unlike the game's wall, no sound type is copied from the model block.
        this.func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override
    public int func_180651_a(IBlockState state) {
        return state.func_177229_b(field_176255_P).func_176657_a();
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        return this.func_176223_P().func_177226_a(field_176255_P, BlockWall.EnumType.func_176660_a(meta));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_176255_P).func_176657_a();
    }

    /** Forge: a wall has no full face. */
    @Override
    public boolean isSideSolid(IBlockState baseState, IBlockAccess world, BlockPos pos, EnumFacing side) {
        return false;
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        // No actual-state override exists here, so nothing sets UP or the four sides from
        // neighbouring blocks as the game's wall does, and states built from metadata keep them
        // false.
        return new BlockStateContainer(this, new IProperty[] {field_176256_a, field_176254_b, field_176257_M,
                field_176259_O, field_176258_N, field_176255_P});
    }

    /** Plain or mossy cobblestone. */
    public static enum EnumType implements IStringSerializable {
        NORMAL(0, "cobblestone"),
        MOSSY(1, "mossy_cobblestone");

        private static final BlockWall.EnumType[] META_LOOKUP = values();
        private final int meta;
        private final String name;

        EnumType(int meta, String name) {
            this.meta = meta;
            this.name = name;
        }

        /** getMetadata */
        public int func_176657_a() {
            return meta;
        }

        @Override
        public String toString() {
            return name;
        }

        /** byMetadata: out-of-range values give NORMAL. */
        public static BlockWall.EnumType func_176660_a(int meta) {
            if (meta < 0 || meta >= META_LOOKUP.length) {
                meta = 0;
            }
            return META_LOOKUP[meta];
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }
}
