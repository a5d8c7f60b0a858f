// Stand-in for SRP's com.dhanantry.scapeandrunparasites.block.BlockParasiteRubble (only what the mod calls).
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.IStringSerializable;

/** Parasite rubble in five looks (VARIANT), dropping itself with the variant as metadata. */
public class BlockParasiteRubble extends BlockParasite {

    public static final PropertyEnum<EnumType> VARIANT = PropertyEnum.func_177709_a("variant", EnumType.class);

    public BlockParasiteRubble() {
        super(Material.field_151576_e, 2.5F);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(VARIANT, EnumType.STONE));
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

    public enum EnumType implements IStringSerializable {
        STONE, BRICKS, WOOD, FUNGUS, METAL;

        @Override
        public String func_176610_l() {
            return name().toLowerCase();
        }
    }
}
