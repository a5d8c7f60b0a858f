/*
 * Defines one block whose states stand for the modded ore types only, storing the chosen ore in a
 * single enum property. VARIANT admits just the types reporting isModded, and TYPES copies those
 * admitted values into a list whose index is the metadata number. The meta-to-state,
 * state-to-meta, drop-damage and creative-item methods all read that same list, so they agree on
 * which number means which ore. On removal the block records its broken state with OreHandler and
 * clears the infection entry at its position before the base class finishes.
 */
package com.ixdelio.infactionoverhaul.block;

import com.dhanantry.scapeandrunparasites.init.SRPSounds;
import com.ixdelio.infactionoverhaul.infection.OreHandler;
import com.ixdelio.infactionoverhaul.infection.OreType;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Infested form of ores from other mods, with one metadata value per modded
 * {@link OreType}.
 */
public class BlockInfestedModOre extends Block {
    /** Only the modded ore types. */
    public static final PropertyEnum<OreType> VARIANT =
            PropertyEnum.func_177708_a("variant", OreType.class, oreType -> oreType.isModded());

    /** Block-state variants in metadata order. */
    public static final List<OreType> TYPES = new ArrayList<>(VARIANT.func_177700_c());

    public BlockInfestedModOre() {
        super(Material.field_151576_e);
        setRegistryName("infactionoverhaul", "infested_ore");
        func_149663_c("infactionoverhaul.infested_ore");
        func_149711_c(3.5F);
        setHarvestLevel("pickaxe", 1);
        func_149672_a(new SoundType(1.0F, 0.5F, SRPSounds.BLOCKINFEST_BREAK,
                SRPSounds.BLOCKINFEST_STEP, SRPSounds.BLOCKINFEST_PLACE,
                SRPSounds.BLOCKINFEST_HIT, SoundEvents.field_187841_fW));
        func_149647_a(CreativeTabs.field_78030_b);
        // The default state uses TYPES.get(0), so at least one modded ore type must exist or
        // construction throws IndexOutOfBoundsException.
        this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(VARIANT, TYPES.get(0)));
    }

    public IBlockState withVariant(OreType type) {
        return this.func_176223_P().func_177226_a(VARIANT, type);
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{VARIANT});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Out-of-range metadata is clamped rather than rejected: with three modded types, meta 7
        // maps to index 2 and a negative meta to index 0.
        return this.withVariant(TYPES.get(Math.max(0, Math.min(meta, TYPES.size() - 1))));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // A state's variant is one of VARIANT's admitted values, all of which TYPES holds, so
        // indexOf returns the position that func_176203_a reads back.
        return TYPES.indexOf(state.func_177229_b(VARIANT));
    }

    @Override
    public int func_180651_a(IBlockState state) {
        // Drop damage equals the metadata, so a stack with damage i stands for TYPES.get(i),
        // matching the creative stacks below.
        return this.func_176201_c(state);
    }

    @Override
    public void func_149666_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        for (int i = 0; i < TYPES.size(); i++) {
            // Damage i maps back to TYPES.get(i) through func_176203_a.
            items.add(new ItemStack(this, 1, i));
        }
    }

    @Override
    public EnumPushReaction func_149656_h(IBlockState state) {
        return EnumPushReaction.BLOCK;
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        // The broken state is handed to OreHandler while the storage entry still exists; only then
        // is the entry at this position dropped and the base removal run.
        OreHandler.rememberBroken(world, pos, state);
        InfectionStorage.remove(world, pos);
        super.func_180663_b(world, pos, state);
    }

}
