// Stand-in for ArchitectureCraft's com.elytradev.architecture.common.tile.TileShape (only what the mod calls).
package com.elytradev.architecture.common.tile;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

/** The tile entity of a shape block: the base block state the shape is made of, saved in NBT. */
public class TileShape extends TileEntity {

    private IBlockState baseBlockState = Blocks.field_150348_b.func_176223_P();

    public IBlockState getBaseBlockState() {
        return baseBlockState;
    }

    public void setBaseBlockState(IBlockState state) {
        baseBlockState = state;
        markBlockChanged();
    }

    /** Marks the tile changed so the chunk is saved (clients would be told to redraw). */
    public void markBlockChanged() {
        func_70296_d();
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        Block block = Block.field_149771_c.func_82594_a(new ResourceLocation(nbt.func_74779_i("BaseName")));
        baseBlockState = block.func_176203_a(nbt.func_74762_e("BaseData"));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        Block block = baseBlockState.func_177230_c();
        nbt.func_74778_a("BaseName", String.valueOf(block.getRegistryName()));
        nbt.func_74768_a("BaseData", block.func_176201_c(baseBlockState));
        return nbt;
    }
}
