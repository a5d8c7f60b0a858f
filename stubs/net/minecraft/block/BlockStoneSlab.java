// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockStoneSlab (only what the mod and the stand-ins call).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Stone slabs of eight materials. Metadata: bits 0-2 = variant, bit 3 = top half (single) or
 * seamless (double). All drop the single stone slab item with the variant as damage.
 */
public abstract class BlockStoneSlab extends BlockSlab {
    /** SEAMLESS */
    public static final PropertyBool field_176555_b = PropertyBool.func_177716_a("seamless");
    /** VARIANT */
    public static final PropertyEnum<BlockStoneSlab.EnumType> field_176556_M =
            PropertyEnum.func_177709_a("variant", BlockStoneSlab.EnumType.class);

    public BlockStoneSlab() {
        super(Material.field_151576_e);
        IBlockState state = this.field_176227_L.func_177621_b();
        if (this.func_176552_j()) {
            state = state.func_177226_a(field_176555_b, false);
        } else {
            state = state.func_177226_a(field_176554_a, BlockSlab.EnumBlockHalf.BOTTOM);
        }
        this.func_180632_j(state.func_177226_a(field_176556_M, BlockStoneSlab.EnumType.STONE));
        this.func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return Item.func_150898_a(Blocks.field_150333_U);
    }

    @Override
    public ItemStack func_185473_a(World worldIn, BlockPos pos, IBlockState state) {
        return new ItemStack(Blocks.field_150333_U, 1, state.func_177229_b(field_176556_M).func_176624_a());
    }

    @Override
    public String func_150002_b(int meta) {
        return super.func_149739_a() + "." + BlockStoneSlab.EnumType.func_176625_a(meta).func_176627_c();
    }

    @Override
    public IProperty<?> func_176551_l() {
        return field_176556_M;
    }

    @Override
    public Comparable<?> func_185674_a(ItemStack stack) {
        return BlockStoneSlab.EnumType.func_176625_a(stack.func_77960_j() & 7);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        IBlockState state = this.func_176223_P()
                .func_177226_a(field_176556_M, BlockStoneSlab.EnumType.func_176625_a(meta & 7));
        if (this.func_176552_j()) {
            return state.func_177226_a(field_176555_b, (meta & 8) != 0);
        }
        return state.func_177226_a(field_176554_a,
                (meta & 8) == 0 ? BlockSlab.EnumBlockHalf.BOTTOM : BlockSlab.EnumBlockHalf.TOP);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        int meta = state.func_177229_b(field_176556_M).func_176624_a();
        if (this.func_176552_j()) {
            if (state.func_177229_b(field_176555_b)) {
                meta |= 8;
            }
        } else if (state.func_177229_b(field_176554_a) == BlockSlab.EnumBlockHalf.TOP) {
            meta |= 8;
        }
        return meta;
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return this.func_176552_j()
                ? new BlockStateContainer(this, new IProperty[] {field_176555_b, field_176556_M})
                : new BlockStateContainer(this, new IProperty[] {field_176554_a, field_176556_M});
    }

    @Override
    public int func_180651_a(IBlockState state) {
        return state.func_177229_b(field_176556_M).func_176624_a();
    }

    /** The slab materials, by metadata. */
    public static enum EnumType implements IStringSerializable {
        /**
         * Unlike the game's enum, the materials carry no map colour here; only the metadata and
         * the two names are kept.
         */
        STONE(0, "stone"),
        SAND(1, "sandstone", "sand"),
        WOOD(2, "wood_old", "wood"),
        COBBLESTONE(3, "cobblestone", "cobble"),
        BRICK(4, "brick"),
        SMOOTHBRICK(5, "stone_brick", "smoothStoneBrick"),
        NETHERBRICK(6, "nether_brick", "netherBrick"),
        QUARTZ(7, "quartz");

        private static final BlockStoneSlab.EnumType[] META_LOOKUP = values();
        private final int meta;
        private final String name;
        private final String unlocalizedName;

        EnumType(int meta, String name) {
            this(meta, name, name);
        }

        EnumType(int meta, String name, String unlocalizedName) {
            this.meta = meta;
            this.name = name;
            this.unlocalizedName = unlocalizedName;
        }

        /** getMetadata */
        public int func_176624_a() {
            return meta;
        }

        @Override
        public String toString() {
            return name;
        }

        /** byMetadata: out-of-range values give STONE. */
        public static BlockStoneSlab.EnumType func_176625_a(int meta) {
            if (meta < 0 || meta >= META_LOOKUP.length) {
                meta = 0;
            }
            return META_LOOKUP[meta];
        }

        @Override
        public String func_176610_l() {
            return name;
        }

        /** getUnlocalizedName */
        public String func_176627_c() {
            return unlocalizedName;
        }
    }
}
