// Stand-in for ArchitectureCraft's com.elytradev.architecture.common.block.BlockShape (only what the mod calls).
package com.elytradev.architecture.common.block;

import com.elytradev.architecture.common.tile.TileShape;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** A shape block: its look and drops come from its {@link TileShape}'s base block state. */
public class BlockShape extends Block {

    public BlockShape() {
        super(Material.field_151576_e);
        func_149711_c(1.5F);
        func_149752_b(10.0F);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileShape();
    }

    /** The shape's item for its base: this block's item with the base block's name and data. */
    public List<ItemStack> getDropsFromTileEntity(IBlockAccess world, BlockPos pos, IBlockState state,
                                                  @Nullable TileEntity te, int fortune) {
        List<ItemStack> drops = new ArrayList<>();
        if (te instanceof TileShape) {
            IBlockState base = ((TileShape) te).getBaseBlockState();
            ItemStack stack = new ItemStack(Item.func_150898_a(this), 1, 0);
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("BaseName", String.valueOf(base.func_177230_c().getRegistryName()));
            tag.func_74768_a("BaseData", base.func_177230_c().func_176201_c(base));
            stack.func_77982_d(tag);
            drops.add(stack);
        }
        return drops;
    }

    /** Drops what the tile entity says, as the tile is gone by the time plain drops are asked for. */
    @Override
    public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state,
                              @Nullable TileEntity te, ItemStack tool) {
        for (ItemStack stack : getDropsFromTileEntity(world, pos, state, te, 0)) {
            func_180635_a(world, pos, stack);
        }
    }
}
