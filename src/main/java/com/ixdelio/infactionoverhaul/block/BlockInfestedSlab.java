/*
 * Builds a slab block tied to one InfectedTexture, with its infection lifecycle forwarded to
 * VariantBlockLogic: random ticks, scheduled ticks, entities walking on it, player removal and
 * breaking. Each forward passes this block, so the shared code can schedule ticks on it and check
 * that it is still in place before restoring. Its registry and translation name are the texture
 * name plus the SLAB kind name. Metadata carries only the top or bottom half, in bit 8, while the
 * one-value Variant property fills the slot the slab base class requires. It drops nothing and
 * gives no pick-block stack.
 */
package com.ixdelio.infactionoverhaul.block;

import com.ixdelio.infactionoverhaul.infection.InfectedTexture;
import com.ixdelio.infactionoverhaul.infection.VariantKind;

import java.util.Random;

import net.minecraft.block.BlockSlab;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

/**
 * An infected single slab. All infection behaviour is delegated to
 * {@link VariantBlockLogic}.
 */
public class BlockInfestedSlab extends BlockSlab implements IInfestedVariant {

    /** Single-variant property required by {@link BlockSlab}. */
    public static final PropertyEnum<Variant> VARIANT = PropertyEnum.func_177709_a("variant", Variant.class);

    /**
     * Texture fixed at construction; it supplies the name and is reported through getTexture.
     */
    private final InfectedTexture texture;

    public BlockInfestedSlab(InfectedTexture texture, float hardness, float resistance) {
        super(Material.field_151576_e);
        this.texture = texture;
        // getKind returns a constant, so calling it here does not depend on any field still unset;
        // the name is the texture name, an underscore, then the SLAB kind name.
        String name = texture.getName() + "_" + getKind().getName();
        setRegistryName("infactionoverhaul", name);
        func_149663_c("infactionoverhaul." + name);
        func_149711_c(hardness);
        func_149752_b(resistance);
        func_149672_a(SoundType.field_185851_d);
        setHarvestLevel("pickaxe", 1);
        func_149675_a(true);
        field_149783_u = true;
        // Bottom half with the sole Variant value; func_176203_a starts from this default, so it
        // only needs to set the half.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_177226_a(field_176554_a, EnumBlockHalf.BOTTOM)
                .func_177226_a(VARIANT, Variant.DEFAULT));
    }

    @Override
    public VariantKind getKind() {
        return VariantKind.SLAB;
    }

    @Override
    public InfectedTexture getTexture() {
        return texture;
    }

    @Override
    public boolean func_176552_j() {
        // Always reports a single slab, so neither metadata nor state ever encodes a double form.
        return false;
    }

    @Override
    public String func_150002_b(int meta) {
        // Every metadata value gets the block's own translation key, since there is only one
        // variant.
        return this.func_149739_a();
    }

    @Override
    public IProperty<?> func_176551_l() {
        return VARIANT;
    }

    @Override
    public Comparable<?> func_185674_a(ItemStack stack) {
        // Any item stack maps to the one Variant value.
        return Variant.DEFAULT;
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        // Both the half property and VARIANT must be registered here, because the constructor and
        // func_176203_a set them on states from this container.
        return new BlockStateContainer(this, new IProperty[]{field_176554_a, VARIANT});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Only bit 8 is read: meta 8 or 9 gives TOP, meta 0 to 7 gives BOTTOM; VARIANT stays
        // DEFAULT from the default state.
        return this.func_176223_P().func_177226_a(field_176554_a, (meta & 8) != 0 ? EnumBlockHalf.TOP : EnumBlockHalf.BOTTOM);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Inverse of func_176203_a: TOP becomes 8 and BOTTOM 0, so a round trip keeps the half.
        return state.func_177229_b(field_176554_a) == EnumBlockHalf.TOP ? 8 : 0;
    }

    @Override
    public void func_180645_a(World worldIn, BlockPos pos, IBlockState state, Random random) {
        VariantBlockLogic.randomTick(this, worldIn, pos, state, random);
    }

    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        VariantBlockLogic.updateTick(this, world, pos, state, rand);
    }

    @Override
    public void func_176199_a(World worldIn, BlockPos pos, Entity entityIn) {
        VariantBlockLogic.onEntityWalk(this, worldIn, pos, entityIn);
    }

    @Override
    public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player,
            boolean willHarvest) {
        // The evolution bookkeeping reads the infection stage while the block is still in the
        // world, so it has to run before super removes it.
        VariantBlockLogic.onRemovedByPlayer(world, pos, state);
        return super.removedByPlayer(state, world, pos, player, willHarvest);
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        // Clears the infection storage entry for this position on the server, then lets the slab
        // base class finish.
        VariantBlockLogic.onBreak(worldIn, pos);
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public EnumPushReaction func_149656_h(IBlockState state) {
        return EnumPushReaction.BLOCK;
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        // Breaking yields no item.
        return Items.field_190931_a;
    }

    @Override
    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
        // Middle-click selection gives an empty stack.
        return ItemStack.field_190927_a;
    }

    /**
     * Single-value enum serialised as "default", used only to fill the variant property.
     */
    public enum Variant implements IStringSerializable {
        DEFAULT;

        @Override
        public String func_176610_l() {
            return "default";
        }
    }
}
