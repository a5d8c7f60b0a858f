// Stand-in for SRP's com.dhanantry.scapeandrunparasites.block.BlockInfestedOre (only what the mod calls).
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.IStringSerializable;

/** Infested ore of one of eight kinds (VARIANT); it drops itself with the variant as metadata. */
public class BlockInfestedOre extends Block {

    public static final PropertyEnum<EnumType> VARIANT = PropertyEnum.func_177709_a("variant", EnumType.class);

    public BlockInfestedOre() {
        super(Material.field_151576_e);
        func_149711_c(3.0F);
        func_149752_b(15.0F);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(VARIANT, EnumType.CO));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, VARIANT);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(VARIANT, EnumType.values()[Math.min(meta, EnumType.values().length - 1)]);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(VARIANT).ordinal();
    }

    @Override
    public int func_180651_a(IBlockState state) {
        return func_176201_c(state);
    }

    /** Coal, diamond, emerald, gold, iron, lapis, redstone, unknown: this order is the metadata. */
    public enum EnumType implements IStringSerializable {
        CO, DIA, EME, GOL, IRO, LAP, RED, UN;

        @Override
        public String func_176610_l() {
            return name().toLowerCase();
        }
    }
}
