/*
 * Defines the parasite-stage ore block, with one state for every OreType, not only modded ones,
 * and the enum ordinal as its metadata. All paths that turn the block into an item go through
 * infestedStack: the drop item, drop damage, middle-click stack and the stack from func_180643_i.
 * infestedStack picks SRP's infested ore, with the SRP counterpart's ordinal, when the type has
 * one, and otherwise this mod's infested mod ore at the type's index in BlockInfestedModOre.TYPES.
 * On removal it records the broken state with OreHandler and clears the infection entry, like the
 * infested mod ore.
 */
package com.ixdelio.infactionoverhaul.block;

import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.dhanantry.scapeandrunparasites.init.SRPSounds;
import com.ixdelio.infactionoverhaul.infection.OreHandler;
import com.ixdelio.infactionoverhaul.infection.OreType;
import com.ixdelio.infactionoverhaul.init.IOBlocks;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

/**
 * Parasite stage of an infested ore. Drops and middle-click selection give the
 * matching infested ore stack: SRP's own infested ore where the ore type has an
 * SRP counterpart, otherwise this mod's infested mod ore.
 */
public class BlockParasiteOre extends Block {

    /** Ore type this block stands for. */
    public static final PropertyEnum<OreType> VARIANT = PropertyEnum.func_177709_a("variant", OreType.class);

    public BlockParasiteOre() {
        super(Material.field_151576_e);
        setRegistryName("infactionoverhaul", "parasite_ore");
        func_149663_c("infactionoverhaul.parasite_ore");
        func_149711_c(3.5F);
        setHarvestLevel("pickaxe", 1);
        func_149672_a(new SoundType(1.0F, 0.5F, SRPSounds.BLOCKINFEST_BREAK, SRPSounds.BLOCKINFEST_STEP,
                SRPSounds.BLOCKINFEST_PLACE, SRPSounds.BLOCKINFEST_HIT, SoundEvents.field_187841_fW));
        // CO is the default variant; func_176203_a and withVariant build other states from it.
        this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(VARIANT, OreType.CO));
    }

    /** The block state for the given ore type. */
    public IBlockState withVariant(OreType type) {
        return this.func_176223_P().func_177226_a(VARIANT, type);
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{VARIANT});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Metadata indexes OreType.values() directly; out-of-range values clamp, so meta 99 gives
        // the last type and -1 the first.
        OreType[] types = OreType.values();
        return this.func_176223_P().func_177226_a(VARIANT, types[Math.max(0, Math.min(meta, types.length - 1))]);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // The ordinal is the inverse of func_176203_a for every defined type.
        return state.func_177229_b(VARIANT).ordinal();
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        // Drop item and drop damage both come from infestedStack, so what drops matches the
        // middle-click stack.
        return infestedStack(state.func_177229_b(VARIANT)).func_77973_b();
    }

    @Override
    public int func_180651_a(IBlockState state) {
        return infestedStack(state.func_177229_b(VARIANT)).func_77960_j();
    }

    @Override
    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
        return infestedStack(state.func_177229_b(VARIANT));
    }

    @Override
    protected ItemStack func_180643_i(IBlockState state) {
        return infestedStack(state.func_177229_b(VARIANT));
    }

    private static ItemStack infestedStack(OreType type) {
        // A type with an SRP counterpart becomes SRP's infested ore, with damage equal to that
        // counterpart's ordinal.
        if (type.getSrpType() != null) {
            return new ItemStack(SRPBlocks.InfestedOre, 1, type.getSrpType().ordinal());
        }
        // Otherwise the damage is the type's position in BlockInfestedModOre.TYPES, which that
        // block maps back to the same ore.
        return new ItemStack(IOBlocks.INFESTED_MOD_ORE, 1, BlockInfestedModOre.TYPES.indexOf(type));
    }

    @Override
    public EnumPushReaction func_149656_h(IBlockState state) {
        return EnumPushReaction.BLOCK;
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        // OreHandler gets the broken state before the infection entry at this position is removed
        // and the base class runs.
        OreHandler.rememberBroken(world, pos, state);
        InfectionStorage.remove(world, pos);
        super.func_180663_b(world, pos, state);
    }
}
